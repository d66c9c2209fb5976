package com.coder.Employee.client;

import com.coder.Employee.dto.DesignationDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * Feign client for the Designation service, another server; its base URL is the setting
 * designation.service.url.
 */
@FeignClient(name = "designation-service", url = "${designation.service.url}")
public interface DesignationServiceClient {

    @GetMapping("/designation/{prefix}/{year}/{number}")
    DesignationDTO getSingleDesignationInfo(@PathVariable("prefix") String prefix,
                                            @PathVariable("year") String year,
                                            @PathVariable("number") String number);
}
