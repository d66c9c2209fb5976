package com.coder.Employee.client;

import com.coder.Employee.dto.DepartmentDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * Feign client for the Department service, another server; its base URL is the setting
 * department.service.url.
 */
@FeignClient(name = "department-service", url = "${department.service.url}")
public interface DepartmentServiceClient {

    @GetMapping("/department/{prefix}/{year}/{number}")
    DepartmentDTO getSingleDepartment(@PathVariable("prefix") String prefix,
                                      @PathVariable("year") String year,
                                      @PathVariable("number") String number);
}
