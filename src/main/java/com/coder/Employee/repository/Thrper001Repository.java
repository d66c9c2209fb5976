/*
 * Spring Data JPA repository for Thrper001 rows keyed by String, with one optional lookup on the
 * tEmpno property.
 */
package com.coder.Employee.repository;

import com.coder.Employee.model.Thrper001;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface Thrper001Repository extends JpaRepository<Thrper001,String> {
      Optional<Thrper001> findBytEmpno(String employeeCode);
}
