/*
 * Exercises every /employee endpoint end to end through MockMvc against a database that is emptied
 * before each test, with the department and designation clients stubbed per test by Mockito. Rows
 * are seeded directly through the repositories, so read tests use fixed ids like EMP/2026/001,
 * while save tests compute their expected ids from the current year. The save tests pin down the
 * numbering rule, duplicate detection by name and creator, and that two concurrent batches are
 * both stored in full. The remaining tests cover lookups, update, delete, enrichment from the
 * clients and from Thrper001, and the 404 handler.
 */
package com.coder.Employee.controller;

import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.coder.Employee.client.DepartmentServiceClient;
import com.coder.Employee.client.DesignationServiceClient;
import com.coder.Employee.dto.DepartmentDTO;
import com.coder.Employee.dto.DesignationDTO;
import com.coder.Employee.model.Employee;
import com.coder.Employee.model.Thrper001;
import com.coder.Employee.repository.EmployeeRepository;
import com.coder.Employee.repository.Thrper001Repository;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.bean.override.mockito.MockitoBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Runs the real controller, service and repositories on in-memory H2; only the two Feign clients,
 * which reach other servers, are mocked.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:employee")
@AutoConfigureMockMvc
class EmployeeControllerTest {

    /**
     * Evaluated once when the class loads; save tests build expected ids from it, e.g.
     * EMP/2026/001 when the current year is 2026.
     */
    private static final String YEAR = String.valueOf(Year.now().getValue());

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private EmployeeRepository employeeRepository;

    @Autowired
    private Thrper001Repository thrper001Repository;

    @MockitoBean
    private DepartmentServiceClient departmentServiceClient;

    @MockitoBean
    private DesignationServiceClient designationServiceClient;

    @BeforeEach
    void clean() {
        // The in-memory database lives as long as the Spring context, which the test methods
        // share, so without both deletes the rows left by one test would break the counts and
        // generated numbers in another.
        employeeRepository.deleteAll();
        thrper001Repository.deleteAll();
    }

    /**
     * Seeds a row directly, so the POST numbering is bypassed; tests rely on the fixed creator hr
     * and on the code being C- plus the name, e.g. C-Asha for the code lookup and the Thrper001
     * link.
     */
    private Employee store(String id, String name, String departmentId) {
        Employee employee = new Employee();
        employee.setEmployeeId(id);
        employee.setEmployeeCode("C-" + name);
        employee.setEmployeeName(name);
        employee.setCreatedBy("hr");
        employee.setDepartmentId(departmentId);
        return employeeRepository.save(employee);
    }

    private static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, String body) {
        return request.contentType(MediaType.APPLICATION_JSON).content(body);
    }

    @Test
    void listsAllWithDepartmentAndDesignation() throws Exception {
        // store takes no designation, so the designation is set afterwards and the row is saved a
        // second time.
        Employee employee = store("EMP/2026/001", "Asha", "DEPT/2026/001");
        employee.setDesignationId("DESG/2026/002");
        employeeRepository.save(employee);
        // The mocks match only the exact parts of DEPT/2026/001 and DESG/2026/002, so the names
        // appear only if the stored ids are split on slashes into prefix, year and number.
        when(departmentServiceClient.getSingleDepartment("DEPT", "2026", "001"))
                .thenReturn(new DepartmentDTO("DEPT/2026/001", "Sales"));
        when(designationServiceClient.getSingleDesignationInfo("DESG", "2026", "002"))
                .thenReturn(new DesignationDTO("DESG/2026/002", "Clerk"));

        mockMvc.perform(get("/employee"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].departmentInfo.departmentName").value("Sales"))
                .andExpect(jsonPath("$[0].designationInfo.designationName").value("Clerk"));
    }

    @Test
    void getsOneById() throws Exception {
        store("EMP/2026/001", "Asha", null);

        // The id's three parts go in the path, and the controller joins them back with slashes.
        mockMvc.perform(get("/employee/EMP/2026/001"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.employeeName").value("Asha"));
    }

    @Test
    void getsOneByCode() throws Exception {
        store("EMP/2026/001", "Asha", null);

        mockMvc.perform(get("/employee/code/C-Asha"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.employeeId").value("EMP/2026/001"));
    }

    @Test
    void listsByCreator() throws Exception {
        store("EMP/2026/001", "Asha", null);
        // Re-saving this row with creator admin leaves only one row for hr, so a size of 1 shows
        // the filter matches the creator exactly.
        Employee other = store("EMP/2026/002", "Ravi", null);
        other.setCreatedBy("admin");
        employeeRepository.save(other);

        mockMvc.perform(get("/employee/createdBy/hr"))
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].employeeName").value("Asha"));
    }

    @Test
    void listsByDepartment() throws Exception {
        store("EMP/2026/001", "Asha", "DEPT/2026/001");
        // Ravi's department differs only in its number part, so the whole joined id must be
        // matched for the list to hold one row.
        store("EMP/2026/002", "Ravi", "DEPT/2026/002");

        mockMvc.perform(get("/employee/department/DEPT/2026/001"))
                .andExpect(jsonPath("$", hasSize(1)))
                .andExpect(jsonPath("$[0].employeeName").value("Asha"));
    }

    @Test
    void savesBatchWithThisYearsIds() throws Exception {
        // Neither entry carries an id; the expected numbering starts at 001 because the cleanup
        // leaves no rows for this year.
        mockMvc.perform(json(post("/employee"),
                        "[{\"employeeName\":\"Asha\",\"createdBy\":\"hr\"},{\"employeeName\":\"Ravi\",\"createdBy\":\"hr\"}]"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.savedEmployees[0].employeeId").value("EMP/" + YEAR + "/001"))
                .andExpect(jsonPath("$.savedEmployees[1].employeeId").value("EMP/" + YEAR + "/002"))
                .andExpect(jsonPath("$.duplicateMessages", hasSize(0)));
        // Confirms that both entries were persisted, not only echoed back in the response.
        assertEquals(2, employeeRepository.count());
    }

    @Test
    void updatesOne() throws Exception {
        store("EMP/2026/001", "Asha", null);

        // The body has no employeeId, so the returned id comes from the path; reading the stored
        // name afterwards shows the change was written.
        mockMvc.perform(json(put("/employee/EMP/2026/001"), "{\"employeeName\":\"Asha K\",\"updatedBy\":\"hr\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.employeeId").value("EMP/2026/001"));
        assertEquals("Asha K", employeeRepository.findById("EMP/2026/001").get().getEmployeeName());
    }

    @Test
    void deletesSeveral() throws Exception {
        store("EMP/2026/001", "Asha", null);
        store("EMP/2026/002", "Ravi", null);
        store("EMP/2026/003", "Mina", null);

        // Ids go in the request body because they contain slashes; the endpoint's boolean result
        // is written as the plain text true.
        mockMvc.perform(json(delete("/employee"), "[\"EMP/2026/001\",\"EMP/2026/003\"]"))
                .andExpect(status().isOk())
                .andExpect(content().string("true"));
        // Only the middle row survives, so exactly the listed ids were removed.
        assertEquals(1, employeeRepository.count());
        assertTrue(employeeRepository.existsById("EMP/2026/002"));
    }

    @Test
    void saveContinuesNumberingFromThisYearsLatestId() throws Exception {
        // With 041 stored this year and 099 stored in 2000, the expected 042 shows that only the
        // current year's ids feed the next number.
        store("EMP/" + YEAR + "/041", "Asha", null);
        store("EMP/2000/099", "Ravi", null);

        mockMvc.perform(json(post("/employee"), "[{\"employeeName\":\"Mina\",\"createdBy\":\"hr\"}]"))
                .andExpect(jsonPath("$.savedEmployees[0].employeeId").value("EMP/" + YEAR + "/042"));

        // With both 999 and 1000 stored, the expected 1001 shows the latest number is compared as
        // a number, since as text 999 would sort after 1000; numbers past 999 keep four digits.
        store("EMP/" + YEAR + "/999", "Sita", null);
        store("EMP/" + YEAR + "/1000", "Gita", null);
        mockMvc.perform(json(post("/employee"), "[{\"employeeName\":\"Lata\",\"createdBy\":\"hr\"}]"))
                .andExpect(jsonPath("$.savedEmployees[0].employeeId").value("EMP/" + YEAR + "/1001"));
        // Two seeds, one save, two more seeds and one more save make six rows.
        assertEquals(6, employeeRepository.count());
    }

    @Test
    void savesAtOnceKeepEveryEmployee() throws Exception {
        // Two threads, so both batches can run at the same time.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        // Each task waits on this latch, so neither request starts until both tasks are submitted
        // and countDown releases them together.
        CountDownLatch start = new CountDownLatch(1);
        List<Future<?>> saves = new ArrayList<>();
        // Different creators keep the names E0 to E29 from counting as duplicates, so all 60
        // entries must be saved.
        for (String creator : List.of("hr", "admin")) {
            String body = IntStream.range(0, 30)
                    .mapToObj(i -> "{\"employeeName\":\"E" + i + "\",\"createdBy\":\"" + creator + "\"}")
                    .collect(Collectors.joining(",", "[", "]"));
            saves.add(pool.submit(() -> {
                start.await();
                return mockMvc.perform(json(post("/employee"), body)).andExpect(status().isOk());
            }));
        }
        start.countDown();
        // get rethrows any failed expectation from a task as an ExecutionException, which fails
        // the test.
        for (Future<?> save : saves) {
            save.get();
        }
        pool.shutdown();
        // Sixty rows means neither concurrent batch lost an employee to the other.
        assertEquals(60, employeeRepository.count());
    }

    @Test
    void saveSkipsAndReportsNameStoredForSameCreator() throws Exception {
        // Two stored Asha rows for hr check that a name already held more than once is still
        // reported as a single duplicate.
        store("EMP/2026/001", "Asha", null);
        store("EMP/2026/002", "Asha", null);

        // The same name under admin is not a duplicate, so only the hr entry is skipped and named
        // in the message.
        mockMvc.perform(json(post("/employee"),
                        "[{\"employeeName\":\"Asha\",\"createdBy\":\"hr\"},{\"employeeName\":\"Asha\",\"createdBy\":\"admin\"}]"))
                .andExpect(jsonPath("$.savedEmployees", hasSize(1)))
                .andExpect(jsonPath("$.savedEmployees[0].createdBy").value("admin"))
                .andExpect(jsonPath("$.duplicateMessages[0]").value("Employee already exists: Asha"));
    }

    @Test
    void saveSkipsAndReportsNameRepeatedInBatchForSameCreator() throws Exception {
        // The store is empty, so the second Meena can only be caught by comparing entries within
        // the batch; the first one is kept.
        mockMvc.perform(json(post("/employee"),
                        "[{\"employeeName\":\"Meena\",\"createdBy\":\"hr\"},{\"employeeName\":\"Meena\",\"createdBy\":\"hr\"}]"))
                .andExpect(jsonPath("$.savedEmployees", hasSize(1)))
                .andExpect(jsonPath("$.duplicateMessages[0]").value("Employee already exists: Meena"));
        assertEquals(1, employeeRepository.count());
    }

    @Test
    void departmentInfoStaysNullForOtherShapeOrFailingClient() throws Exception {
        // D1 has no slashes, so it cannot be split into prefix, year and number.
        store("EMP/2026/001", "Asha", "D1");
        store("EMP/2026/002", "Ravi", "DEPT/2026/009");
        // This catch-all stub would return Sales if it were called, so a null departmentInfo for
        // D1 shows that the id is not looked up.
        when(departmentServiceClient.getSingleDepartment(anyString(), anyString(), anyString()))
                .thenReturn(new DepartmentDTO("D1", "Sales"));
        // Mockito applies this later, more specific stubbing to these exact arguments, so the
        // client throws for DEPT/2026/009 only.
        when(departmentServiceClient.getSingleDepartment("DEPT", "2026", "009"))
                .thenThrow(new RuntimeException("department service down"));

        mockMvc.perform(get("/employee/EMP/2026/001"))
                .andExpect(jsonPath("$.departmentInfo").value(nullValue()))
                .andExpect(jsonPath("$.employeeName").value("Asha"));
        // A failing client still gives a 200 response with the stored departmentId and a null
        // departmentInfo.
        mockMvc.perform(get("/employee/EMP/2026/002"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.departmentInfo").value(nullValue()))
                .andExpect(jsonPath("$.departmentId").value("DEPT/2026/009"));
    }

    @Test
    void carriesReportToFromThrper001() throws Exception {
        store("EMP/2026/001", "Asha", null);
        Thrper001 row = new Thrper001();
        // The row's TEmpno holds Asha's employee code rather than her id, and its TReportto is
        // expected back in the treport field.
        row.setTEmpno("C-Asha");
        row.setTReportto("C-Ravi");
        thrper001Repository.save(row);

        mockMvc.perform(get("/employee/EMP/2026/001"))
                .andExpect(jsonPath("$.treport").value("C-Ravi"));
    }

    @Test
    void unknownIdOrCodeAnswers404WithMessage() throws Exception {
        // GET and PUT on a missing id expect different bodies, each being the
        // NoSuchElementException message that the controller's handler returns with a 404.
        mockMvc.perform(get("/employee/EMP/2026/404"))
                .andExpect(status().isNotFound())
                .andExpect(content().string("Employee Records Cannot Exist!"));
        mockMvc.perform(json(put("/employee/EMP/2026/404"), "{}"))
                .andExpect(status().isNotFound())
                .andExpect(content().string("Employee Records Do Not Exist!"));
    }
}
