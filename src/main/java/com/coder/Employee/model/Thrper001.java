/*
 * JPA entity mapping the thrper001 table, keyed by tEmpno, with Lombok accessors; the implicit
 * default constructor is the one JPA uses.
 */
package com.coder.Employee.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.Data;

@Entity
@Data
@Table(name = "thrper001")
public class Thrper001 {
    
    @Id
    private String tEmpno;
    
    private String tName;
    
    private String tDesgno;
    
    private String tDeptno;
    
    private String tReportto;

}
