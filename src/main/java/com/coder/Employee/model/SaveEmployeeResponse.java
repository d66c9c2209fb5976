/*
 * Result holder pairing the saved employees with duplicate-related messages; Lombok supplies
 * accessors and both constructors.
 */
package com.coder.Employee.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SaveEmployeeResponse {

    private List<Employee> savedEmployees;

    private List<String> duplicateMessages;

}
