/*
 * Declares the employee operations: lookups by ID, code, creator or department, a batch save that
 * reports duplicates, update, bulk delete by ID, and conversion of an Employee entity into an
 * EmployeeDTO.
 */
package com.coder.Employee.service;

import com.coder.Employee.dto.EmployeeDTO;
import com.coder.Employee.model.Employee;
import com.coder.Employee.model.SaveEmployeeResponse;

import java.util.List;

public interface EmployeeService {

    EmployeeDTO getSingleEmployee(String employeeId);

    Employee getSingleEmployeeByEmployeeCode(String employeeCode);

    List<EmployeeDTO> fetchAllEmployee();

    List<Employee> getAllEmployeeByCreatedBy(String createdBy);

    SaveEmployeeResponse saveAllEmployee(List<Employee> employee);

    Employee update(String employeeId, Employee employee);

    boolean multipleDelete(List<String> employeeIds);

    List<Employee> getEmployeeByDepartment(String deptId);

    //helper method
    EmployeeDTO convertEmployeeIntoEmployeeDTO(Employee employee);
}
