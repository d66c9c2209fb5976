/*
 * Implements the employee service on top of the JPA repository. Reads return raw entities or
 * converted DTOs, batch saves assign sequential IDs per year, updates overwrite a loaded row, and
 * deletes go by ID. Conversion copies the entity's fields, then adds a tReport value from the
 * Thrper001 table by employee code and department and designation details from the two service
 * clients. Both remote lookups need IDs with three slash-separated parts; a wrong format or a
 * failed call is logged and leaves that DTO field unset.
 */
package com.coder.Employee.serviceImpl;

import com.coder.Employee.client.DepartmentServiceClient;
import com.coder.Employee.client.DesignationServiceClient;
import com.coder.Employee.dto.EmployeeDTO;
import com.coder.Employee.model.Employee;
import com.coder.Employee.model.SaveEmployeeResponse;
import com.coder.Employee.repository.EmployeeRepository;
import com.coder.Employee.repository.Thrper001Repository;
import com.coder.Employee.service.EmployeeService;

import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * The constructor injects only the final repository field; both service clients and the
 * Thrper001 repository are field-injected.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class EmployeeServiceImpl implements EmployeeService {

    @Autowired
    private final EmployeeRepository employeeRepository;

    /**
     * Used only in convertEmployeeIntoEmployeeDTO, as is the designation client below; each is
     * called with the three parts of an ID.
     */
    @Autowired
    private DepartmentServiceClient departmentServiceClient;

    @Autowired
    private DesignationServiceClient designationServiceClient;

    /**
     * Looked up by employee code in convertEmployeeIntoEmployeeDTO to fill the DTO's tReport from
     * the row's tReportto.
     */
    @Autowired
    private Thrper001Repository thrper001Repository;


    @Override
    public EmployeeDTO getSingleEmployee(String employeeId) {
        // A missing ID throws NoSuchElementException instead of returning null; a found row goes
        // through the full conversion, remote lookups included.
        return employeeRepository.findById(employeeId)
                .map(this::convertEmployeeIntoEmployeeDTO)
                .orElseThrow(() -> new NoSuchElementException("Employee Records Cannot Exist!"));
    }

    @Override
    public Employee getSingleEmployeeByEmployeeCode(String employeeCode) {
        // Returns the entity itself, not a DTO, so no Thrper001 query or remote call runs here.
        return employeeRepository.findByEmployeeCode(employeeCode)
                .orElseThrow(() -> new NoSuchElementException("Employee Records Do Not Exist!"));
    }

    @Override
    public List<EmployeeDTO> fetchAllEmployee() {
        // Employees are converted one at a time, so n employees cost n Thrper001 queries and up to
        // 2n remote calls.
        return employeeRepository.findAll().stream()
                .map(this::convertEmployeeIntoEmployeeDTO)
                .collect(Collectors.toList());
    }

    @Override
    public List<Employee> getEmployeeByDepartment(String deptId) {
        return employeeRepository.findByDepartmentId(deptId);
    }

    @Override
    public List<Employee> getAllEmployeeByCreatedBy(String createdBy) {
        return employeeRepository.findAllByCreatedBy(createdBy);
    }

    /**
     * Gives each non-duplicate employee the next sequential ID for the current year and skips
     * duplicates with a message, e.g. EMP/<year>/007 then EMP/<year>/008. Synchronized, so two
     * saves at once do not read the same latest ID.
     */
    @Override
    public synchronized SaveEmployeeResponse saveAllEmployee(List<Employee> employees) {
        String prefix = "EMP";
        int currentYear = Year.now().getValue();
        // Year.now() reads the system clock in the default zone, so once the year changes the new
        // prefix is used, and its numbering starts at 001 while no ID with it is stored.
        String idPrefix = prefix + "/" + currentYear + "/";

        List<Employee> employeesToSave = new ArrayList<>();
        List<String> duplicateMessages = new ArrayList<>();
        // Holds [name, createdBy] pairs; list equality lets the set compare each pair by value,
        // with null members comparing equal.
        Set<List<String>> acceptedInBatch = new HashSet<>();

        // Only the first row of the sorted result is requested; an empty list means no ID with
        // this year's prefix exists yet.
        List<String> existingIds = employeeRepository.findTopByPrefix(idPrefix, PageRequest.of(0, 1));

        int nextNumber = 1;
        if (!existingIds.isEmpty()) {
            String latestId = existingIds.get(0);
            // Example: EMP/<year>/041 splits into three parts, parses as 41, and numbering resumes
            // at 42; any other part count leaves nextNumber at 1.
            String[] parts = latestId.split("/");
            if (parts.length == 3) {
                try {
                    nextNumber = Integer.parseInt(parts[2]) + 1;
                } catch (NumberFormatException e) {
                    // A non-numeric last part also falls back to 1.
                    nextNumber = 1;
                }
            }
        }

        for (Employee emp : employees) {
            // Checks rows already in the database, then the employees already accepted from this
            // list, so one name is stored once per creator.
            boolean exists = !employeeRepository.checkDuplicateRecords(
                    emp.getEmployeeName(),
                    emp.getCreatedBy()
            ).isEmpty() || !acceptedInBatch.add(Arrays.asList(emp.getEmployeeName(), emp.getCreatedBy()));

            // Skipped duplicates use up no number, so the IDs given to accepted employees stay
            // consecutive.
            if (exists) {
                duplicateMessages.add("Employee already exists: " + emp.getEmployeeName());
                continue;
            }

            // %03d pads to at least three digits: 7 becomes 007 but 1000 stays 1000, which is why
            // the latest-ID query sorts by length first.
            String formattedNumber = String.format("%03d", nextNumber++);
            // Any ID already set on the incoming employee is replaced.
            emp.setEmployeeId(idPrefix + formattedNumber);
            employeesToSave.add(emp);
        }

        // One saveAll for every accepted employee; if none were accepted it gets an empty list and
        // the response carries only the messages.
        List<Employee> saved = employeeRepository.saveAll(employeesToSave);

        return new SaveEmployeeResponse(saved, duplicateMessages);
    }

    @Override
    public Employee update(String employeeId, Employee employee) {
        // Loads the stored row so the save below updates it in place; a missing ID throws before
        // anything is written.
        Employee employeeDb = employeeRepository.findById(employeeId)
                .orElseThrow(() -> new NoSuchElementException("Employee Records Do Not Exist!"));

        // Each field is copied as given, so a null in the request clears the stored value; the ID
        // itself is not copied and stays the one looked up.
        employeeDb.setEmployeeCode(employee.getEmployeeCode());
        employeeDb.setEmployeeName(employee.getEmployeeName());
        employeeDb.setEmployeeDOB(employee.getEmployeeDOB());
        employeeDb.setEmployeeAge(employee.getEmployeeAge());
        employeeDb.setEmployeeMarriedStatus(employee.getEmployeeMarriedStatus());
        employeeDb.setEmployeeGender(employee.getEmployeeGender());
        employeeDb.setEmployeeEmail(employee.getEmployeeEmail());
        employeeDb.setEmployeeContact(employee.getEmployeeContact());
        employeeDb.setEmployeeAddress(employee.getEmployeeAddress());
        employeeDb.setEmployeeCity(employee.getEmployeeCity());
        employeeDb.setEmployeeState(employee.getEmployeeState());
        employeeDb.setEmployeePinCode(employee.getEmployeePinCode());
        employeeDb.setEmployeeCountry(employee.getEmployeeCountry());
        employeeDb.setEmployeeReligion(employee.getEmployeeReligion());
        employeeDb.setDepartmentId(employee.getDepartmentId());
        employeeDb.setDesignationId(employee.getDesignationId());
        employeeDb.setEmployeeStatus(employee.getEmployeeStatus());
        employeeDb.setEmployeeCreatedDate(employee.getEmployeeCreatedDate());
        employeeDb.setCreatedBy(employee.getCreatedBy());
        employeeDb.setUpdatedDate(employee.getUpdatedDate());
        employeeDb.setUpdatedBy(employee.getUpdatedBy());

        // saveAndFlush sends the change to the database at once rather than at transaction end.
        return employeeRepository.saveAndFlush(employeeDb);

    }

    @Override
    public boolean multipleDelete(List<String> employeeIds) {
        // Returns true whenever deleteAllById completes without throwing; this method never
        // returns false.
        employeeRepository.deleteAllById(employeeIds);
        return true;
    }

    @Override
    public EmployeeDTO convertEmployeeIntoEmployeeDTO(Employee employee) {


        EmployeeDTO dto = new EmployeeDTO();
        dto.setEmployeeId(employee.getEmployeeId());
        dto.setEmployeeCode(employee.getEmployeeCode());
        dto.setEmployeeName(employee.getEmployeeName());
        dto.setEmployeeDOB(employee.getEmployeeDOB());
        dto.setEmployeeAge(employee.getEmployeeAge());
        dto.setEmployeeMarriedStatus(employee.getEmployeeMarriedStatus());
        dto.setEmployeeGender(employee.getEmployeeGender());
        dto.setEmployeeEmail(employee.getEmployeeEmail());
        dto.setEmployeeContact(employee.getEmployeeContact());
        dto.setEmployeeAddress(employee.getEmployeeAddress());
        dto.setEmployeeCity(employee.getEmployeeCity());
        dto.setEmployeeState(employee.getEmployeeState());
        dto.setEmployeePinCode(employee.getEmployeePinCode());
        dto.setEmployeeCountry(employee.getEmployeeCountry());
        dto.setEmployeeReligion(employee.getEmployeeReligion());
        dto.setDepartmentId(employee.getDepartmentId());
        dto.setDesignationId(employee.getDesignationId());
        dto.setEmployeeStatus(employee.getEmployeeStatus());
        dto.setEmployeeCreatedDate(employee.getEmployeeCreatedDate());
        dto.setCreatedBy(employee.getCreatedBy());
        dto.setUpdatedBy(employee.getUpdatedBy());
        dto.setUpdatedDate(employee.getUpdatedDate());
        // With no Thrper001 row for this employee code, tReport stays unset.
        thrper001Repository.findBytEmpno(employee.getEmployeeCode())
                .ifPresent(row -> dto.setTReport(row.getTReportto()));

        // Each lookup has its own try, so a failed department call still lets the designation
        // lookup run, and the DTO is returned either way.
        try {
            if (employee.getDepartmentId() != null) {
                // Example: a department ID a/b/c is passed as three separate arguments, while a/b
                // or a/b/c/d only logs a warning.
                String[] parts = employee.getDepartmentId().split("/");
                if (parts.length == 3) {
                    dto.setDepartmentInfo(departmentServiceClient.getSingleDepartment(parts[0], parts[1], parts[2]));

                } else {
                    log.warn("Invalid Department format: {}", employee.getDepartmentId());
                }
            }
        } catch (Exception e) {
            log.error("Error fetching Department details: {}", employee.getDepartmentId(), e);
        }

        try {
            // Same three-part rule as the department ID; a null designation ID skips the call
            // without logging.
            if (employee.getDesignationId() != null) {
                String[] parts = employee.getDesignationId().split("/");
                if (parts.length == 3) {
                    dto.setDesignationInfo(designationServiceClient.getSingleDesignationInfo(parts[0], parts[1], parts[2]));

                } else {
                    log.warn("Invalid Designation format: {}", employee.getDesignationId());
                }
            }
        } catch (Exception e) {
            log.error("Error fetching Designation details: {}", employee.getDesignationId(), e);
        }


        return dto;
    }
}
