/*
 * Holds one employee's record as a plain data object, with department and designation kept both as
 * ids and as nested objects.
 */
package com.coder.Employee.dto;

import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class EmployeeDTO {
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
	private String departmentId;
	private String designationId;
	private String employeeStatus;
	private String employeeCreatedDate;
	private String createdBy;
	private String updatedDate;
	private String updatedBy;
	private String tReport;
	/**
	 * Set independently of departmentId; nothing here keeps the two consistent.
	 */
	private DepartmentDTO departmentInfo;
	private DesignationDTO designationInfo;

}
