package com.coder.Employee.repository;

import com.coder.Employee.model.Employee;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Spring Data repository for Employee, keyed by the String employeeId.
 */
@Repository
public interface EmployeeRepository extends JpaRepository<Employee, String> {

    Optional<Employee> findByEmployeeCode(String employeeCode);


    /**
     * Returns only IDs that start with the prefix, highest first (longer IDs first, so 1000 ranks
     * above 999); callers pass a one-row page to get the latest one.
     */
    @Query("""
    SELECT e.employeeId
    FROM Employee e
    WHERE e.employeeId LIKE CONCAT(:prefix, '%')
    ORDER BY LENGTH(e.employeeId) DESC, e.employeeId DESC
""")
    List<String> findTopByPrefix(@Param("prefix") String prefix, Pageable pageable);

     List<Employee> findAllByCreatedBy(String createdBy);

     /**
      * A duplicate means the same employee name created by the same user.
      */
     @Query("""
    SELECT e FROM Employee e
    WHERE e.employeeName = :employeeName
    AND e.createdBy = :createdBy
""")
     List<Employee> checkDuplicateRecords(
             @Param("employeeName") String employeeName,
             @Param("createdBy") String createdBy);

     List<Employee> findByDepartmentId(String departmentId);

}
