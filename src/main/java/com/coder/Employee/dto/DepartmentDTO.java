/*
 * Department id and name as returned by the department client; Lombok generates the accessors and
 * constructors.
 */
package com.coder.Employee.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DepartmentDTO {
    private String departmentId;
    private String departmentName;
}
