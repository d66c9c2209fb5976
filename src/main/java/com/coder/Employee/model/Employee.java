/*
 * JPA entity that maps one employee record to the employee_info table, with Lombok generating
 * accessors, equals/hashCode, toString and both constructors; JPA uses the no-args constructor to
 * instantiate loaded rows.
 */
package com.coder.Employee.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "employee_info")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Employee {
    
    /**
     * Primary key with no generation strategy, so callers must set it before persisting.
     */
    @Id
    private String employeeId;
    
    private String employeeCode;
    
    private String employeeName;

    private LocalDate employeeDOB;

    private String employeeAge;

    private String employeeMarriedStatus;
    
    private String employeeGender;

    private String employeeEmail;

    private String employeeContact;

    private String employeeAddress;

    private String employeeCity;

    private String employeeState;

    private String employeePinCode;

    private String employeeCountry;
    
    private String employeeReligion;
    
    /**
     * Department and designation are held as plain ID strings, not as mapped JPA relationships.
     */
    private String departmentId;
    
    private String designationId;

    private String employeeStatus;

    private String employeeCreatedDate;

    private String createdBy;

    private String updatedDate;

    private String updatedBy;

}
