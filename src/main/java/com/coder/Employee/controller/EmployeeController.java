/*
 * Exposes employee reads, batch save, update and batch delete over HTTP under /employee, and each
 * handler hands its work straight to EmployeeService and returns that result as the response body.
 * Ids such as EMP/2026/001 are rebuilt by joining three path variables with slashes, because a
 * single path variable does not match across slashes. A NoSuchElementException thrown from any
 * handler here becomes a 404 response whose body is the exception message.
 */
package com.coder.Employee.controller;

import com.coder.Employee.dto.EmployeeDTO;
import com.coder.Employee.model.Employee;
import com.coder.Employee.model.SaveEmployeeResponse;
import com.coder.Employee.service.EmployeeService;

import java.util.List;
import java.util.NoSuchElementException;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * Employee ids such as EMP/2026/001 hold slashes, so routes take them as three path parts.
 */
@RestController
@RequestMapping("/employee")
@RequiredArgsConstructor
public class EmployeeController {

    /**
     * Filled through the constructor that Lombok generates for final fields.
     */
    private final EmployeeService employeeService;

    @GetMapping
    public List<EmployeeDTO> fetchAllEmployee() {
        return employeeService.fetchAllEmployee();
    }

    /**
     * Returns the DTO form, which the tests show also carries department and designation info; the
     * code, creator and department routes return the bare entity instead.
     */
    @GetMapping("/{prefix}/{year}/{number}")
    public EmployeeDTO getSingleEmployee(@PathVariable String prefix, @PathVariable String year,
                                         @PathVariable String number) {
        return employeeService.getSingleEmployee(prefix + "/" + year + "/" + number);
    }

    @GetMapping("/code/{employeeCode}")
    public Employee getSingleEmployeeByEmployeeCode(@PathVariable String employeeCode) {
        return employeeService.getSingleEmployeeByEmployeeCode(employeeCode);
    }

    @GetMapping("/createdBy/{createdBy}")
    public List<Employee> getAllEmployeeByCreatedBy(@PathVariable String createdBy) {
        return employeeService.getAllEmployeeByCreatedBy(createdBy);
    }

    /**
     * This route has four segments after /employee, so it never matches the three-part id route;
     * the department id is rebuilt the same way as an employee id.
     */
    @GetMapping("/department/{prefix}/{year}/{number}")
    public List<Employee> getEmployeeByDepartment(@PathVariable String prefix, @PathVariable String year,
                                                  @PathVariable String number) {
        return employeeService.getEmployeeByDepartment(prefix + "/" + year + "/" + number);
    }

    /**
     * Takes the whole batch in one request; the response lists the saved employees and a message
     * for each skipped duplicate, rather than failing the request.
     */
    @PostMapping
    public SaveEmployeeResponse saveAllEmployee(@RequestBody List<Employee> employees) {
        return employeeService.saveAllEmployee(employees);
    }

    /**
     * The id to update is taken from the path and passed to the service alongside the body.
     */
    @PutMapping("/{prefix}/{year}/{number}")
    public Employee update(@PathVariable String prefix, @PathVariable String year,
                           @PathVariable String number, @RequestBody Employee employee) {
        return employeeService.update(prefix + "/" + year + "/" + number, employee);
    }

    /**
     * Ids travel in the body because they contain slashes and there may be several.
     */
    @DeleteMapping
    public boolean multipleDelete(@RequestBody List<String> employeeIds) {
        return employeeService.multipleDelete(employeeIds);
    }

    /**
     * Applies only to handlers of this controller.
     */
    @ExceptionHandler(NoSuchElementException.class)
    @ResponseStatus(HttpStatus.NOT_FOUND)
    public String notFound(NoSuchElementException e) {
        return e.getMessage();
    }
}
