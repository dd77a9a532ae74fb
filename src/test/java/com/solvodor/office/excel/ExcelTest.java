/*
 * Exercises Excel from end to end on workbooks built here with POI in a temporary folder. Files
 * are read as maps keyed by column index or as annotated beans, with or without a start row. The
 * tests check formula results, error codes, date formatting, gaps between rows and cell-check
 * failures. Maps and beans are also written to files and streams and read back. The write helper
 * must evaluate formulas before saving, because the reader relies on the cached results.
 */
package com.solvodor.office.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvodor.annotation.Cell;
import com.solvodor.annotation.DateFormat;
import com.solvodor.annotation.Regular;
import com.solvodor.annotation.Sheet;
import com.solvodor.exception.CellCheckException;
import com.solvodor.exception.ExcelException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelTest {

    /**
     * JUnit supplies a new temporary folder for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    @Sheet(name = "people")
    public static class Person {
        // declared first but in column 1, so a field's place and its column differ
        @Cell(index = 1, title = "编号", empty = false)
        @Regular(regular = "\\d+")
        private int id;

        @Cell(index = 0, title = "姓名")
        private String name;

        @Cell(index = 2, title = "生日")
        @DateFormat(formate = "yyyy-MM-dd")
        private Date birthday;

        /**
         * Without a title, the column header comes out as the field name "active".
         */
        @Cell(index = 3)
        @Regular(regular = "true|false")
        private boolean active;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Date getBirthday() { return birthday; }
        public void setBirthday(Date birthday) { this.birthday = birthday; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
    }

    /**
     * Without a setter the value cannot be stored, so reading it fails at column 2.
     */
    public static class NoSetter {
        @Cell(index = 2)
        private String value;
    }

    private static Date date(String text) throws Exception {
        // Parsed in the default time zone, matching how POI stores dates without a zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
    }

    /**
     * Writes rows to a workbook made here: numbers, date-formatted dates, error codes, formulas
     * (text starting with "=", stored with their result as Excel does) and text; a null row is left out.
     */
    private String write(Workbook workbook, String name, Object[]... rows) throws IOException {
        org.apache.poi.ss.usermodel.Sheet sheet = workbook.createSheet();
        CellStyle dateStyle = workbook.createCellStyle();
        // Excel stores dates as numbers; only this data format marks the cell as a date for the
        // reader.
        dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm"));
        for (int r = 0; r < rows.length; r++) {
            // A skipped row leaves a gap in the sheet, which readsARowAfterAnEmptyRow relies on.
            if (rows[r] == null) {
                continue;
            }
            Row row = sheet.createRow(r);
            for (int c = 0; c < rows[r].length; c++) {
                Object v = rows[r][c];
                org.apache.poi.ss.usermodel.Cell cell = row.createCell(c);
                if (v instanceof Number) {
                    cell.setCellValue(((Number) v).doubleValue());
                } else if (v instanceof Date) {
                    cell.setCellValue((Date) v);
                    cell.setCellStyle(dateStyle);
                } else if (v instanceof FormulaError) {
                    cell.setCellErrorValue(((FormulaError) v).getCode());
                } else if (v != null && v.toString().startsWith("=")) {
                    // setCellFormula takes the formula without its leading "=".
                    cell.setCellFormula(v.toString().substring(1));
                } else if (v != null) {
                    cell.setCellValue(v.toString());
                }
            }
        }
        // Cached results are stored so that the reader finds the formula values, such as 1.5,
        // without evaluating.
        workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
        File file = dir.resolve(name).toFile();
        try (OutputStream out = Files.newOutputStream(file.toPath())) {
            workbook.write(out);
        }
        // The workbook is closed once written, so each call needs a new workbook object.
        workbook.close();
        return file.getPath();
    }

    /**
     * Row 0 holds the titles. Row 1 fills Person's columns and adds formulas: B2/8 is 12/8 = 1.5,
     * "a"&A2 is "aAnn", 1/0 is a division error, and then an #N/A error cell.
     */
    private Object[][] sample() throws Exception {
        return new Object[][] {
            {"姓名", "编号", "生日", "active"},
            {"Ann", 12, date("2020-05-01 13:00:00"), "true", "=B2/8", "=\"a\"&A2", "=1/0", FormulaError.NA}
        };
    }

    @Test
    void readsXlsxAndXlsIntoMaps() throws Exception {
        // The xls path is kept for the extra check after the loop.
        String xls = write(new HSSFWorkbook(), "a.xls", sample());
        for (String path : Arrays.asList(write(new XSSFWorkbook(), "a.xlsx", sample()), xls)) {
            List<Map<String, Object>> rows = Excel.parseObject(path);
            assertEquals(2, rows.size());
            // Without a start row the title row is included, and the keys are the column indexes
            // as strings.
            assertEquals("编号", rows.get(0).get("1"));
            assertEquals("Ann", rows.get(1).get("0"));
            // A date cell comes back as "yyyy-MM-dd HH:mm:ss" text with its time.
            assertEquals("2020-05-01 13:00:00", rows.get(1).get("2"));
            // Formulas read as their cached results, and error cells read as their Excel error
            // text.
            assertEquals(Arrays.asList("1.5", "aAnn", "#DIV/0!", "#N/A"), Arrays.asList(rows.get(1).get("4"),
                rows.get(1).get("5"), rows.get(1).get("6"), rows.get(1).get("7")));
            // Starting at row 1 skips the title row and leaves the one data row.
            assertEquals(1, Excel.parseObject(path, 1).size());
        }
        // The number 12 stored in the .xls reads back as "12", with no ".0".
        assertEquals("12", Excel.parseObject(xls).get(1).get("1"));
    }

    @Test
    void readsARowAfterAnEmptyRow() throws Exception {
        // Rows 0 and 2 exist; row 1 was never created.
        String path = write(new XSSFWorkbook(), "gap.xlsx", new Object[] {"a"}, null, new Object[] {"b"});
        List<Map<String, Object>> rows = Excel.parseObject(path);
        // The missing row is skipped, not returned as an empty map, so "b" is second.
        assertEquals(2, rows.size());
        assertEquals("b", rows.get(1).get("0"));
    }

    @Test
    void readsBeans() throws Exception {
        Object[][] sample = sample();
        // Bob's optional date and checked active cells are missing
        String path = write(new HSSFWorkbook(), "beans.xls", sample[0], sample[1], new Object[] {"Bob", 3});
        List<Person> people = Excel.parseObject(path, 1, Person.class);
        assertEquals(2, people.size());
        Person person = people.get(0);
        assertEquals(12, person.getId());
        assertEquals("Ann", person.getName());
        // The yyyy-MM-dd pattern drops the time, so 13:00 becomes midnight.
        assertEquals(date("2020-05-01 00:00:00"), person.getBirthday());
        assertTrue(person.isActive());
        person = people.get(1);
        assertEquals(3, person.getId());
        assertNull(person.getBirthday());
        // Missing optional cells give null and false, and the regex on active is not applied to an
        // absent cell.
        assertFalse(person.isActive());
    }

    @Test
    void failedCellChecksPointAtTheCell() throws Exception {
        Object[][] sample = sample();
        // Row 2 has an id cell with no value, and row 3 has the id "x1"; both id cells are in
        // column 1.
        String path = write(new HSSFWorkbook(), "bad.xls", sample[0], sample[1],
            new Object[] {"Bob", null}, new Object[] {"Cy", "x1"});
        // Starting at row 2 hits the blank id first; id is declared with empty = false, so the
        // error is "数据项为空", with row and column counted from 0.
        CellCheckException blank = assertThrows(CellCheckException.class, () -> Excel.parseObject(path, 2, Person.class));
        assertEquals("数据项为空", blank.getMessage());
        assertEquals(2, blank.getRowIndex());
        assertEquals(1, blank.getCellIndex());
        // Starting at row 3 reaches "x1", which fails the "\\d+" pattern.
        CellCheckException regular = assertThrows(CellCheckException.class, () -> Excel.parseObject(path, 3, Person.class));
        assertEquals("正则验证失败", regular.getMessage());
        assertEquals(3, regular.getRowIndex());
        assertEquals(1, regular.getCellIndex());
        // NoSetter's only field maps to column 2, which holds Ann's birthday on row 1.
        CellCheckException noSetter = assertThrows(CellCheckException.class, () -> Excel.parseObject(path, 1, NoSetter.class));
        assertEquals(1, noSetter.getRowIndex());
        assertEquals(2, noSetter.getCellIndex());
    }

    @Test
    void rejectsBadPathsAndStartRows() {
        String missing = dir.resolve("missing.xlsx").toString();
        // A blank path, a negative start row, a non-Excel file name and a missing file must each
        // raise ExcelException.
        assertThrows(ExcelException.class, () -> Excel.parseObject(" "));
        assertThrows(ExcelException.class, () -> Excel.parseObject(missing, -1));
        assertThrows(ExcelException.class, () -> Excel.parseObject(dir.resolve("a.txt").toString()));
        assertThrows(ExcelException.class, () -> Excel.parseObject(missing, Person.class));
        List<Map<String, Object>> data = Collections.singletonList(Collections.<String, Object>singletonMap("k", "v"));
        assertThrows(ExcelException.class, () -> Excel.mapToExcelFile(" ", data));
        // A negative value in the last argument is rejected as well.
        assertThrows(ExcelException.class, () -> Excel.mapToExcelFile(new ByteArrayOutputStream(), data, null, null, null, -1));
    }

    @Test
    void writesMapsToFileAndStream() throws Exception {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", 7);
        row.put("name", "Ann");
        List<Map<String, Object>> data = Collections.singletonList(row);
        LinkedHashMap<String, String> titles = new LinkedHashMap<String, String>();
        titles.put("id", "编号");
        titles.put("name", "名称");
        // The index map puts name in column 0 and id in column 1, whatever order the data map has.
        Map<String, Integer> columnIndex = new HashMap<String, Integer>();
        columnIndex.put("id", 1);
        columnIndex.put("name", 0);
        String path = dir.resolve("maps.xlsx").toString();
        // Read from row 1, the first row returned is the title row, so the trailing 1 puts the
        // titles on sheet row 1.
        Excel.mapToExcelFile(path, data, titles, columnIndex, "s", 1);
        List<Map<String, Object>> rows = Excel.parseObject(path, 1);
        assertEquals("名称", rows.get(0).get("0"));
        // The integer 7 is written as a number and reads back as "7".
        assertEquals("7", rows.get(1).get("1"));
        try (Workbook workbook = WorkbookFactory.create(new File(path))) {
            assertEquals("s", workbook.getSheetName(0));
        }

        // POI keeps its streaming temporary files here; the listing is taken before the stream
        // write.
        File poiFiles = new File(System.getProperty("java.io.tmpdir"), "poifiles");
        List<String> tempFiles = Arrays.asList(poiFiles.list());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The two-argument form writes no title row and follows the map's order: id goes to column
        // 0 and name to column 1.
        Excel.mapToExcelFile(out, data);
        // the streaming workbook's temporary files are deleted after writing
        assertTrue(tempFiles.containsAll(Arrays.asList(poiFiles.list())));
        Path streamed = Files.write(dir.resolve("stream.xlsx"), out.toByteArray());
        rows = Excel.parseObject(streamed.toString());
        assertEquals(1, rows.size());
        assertEquals("7", rows.get(0).get("0"));
        assertEquals("Ann", rows.get(0).get("1"));
    }

    @Test
    void writesBeansToFileAndStream() throws Exception {
        Person person = new Person();
        person.setId(12);
        person.setName("Ann");
        person.setBirthday(date("2020-05-01 13:00:00"));
        String path = dir.resolve("people.xlsx").toString();
        Excel.objectToExcelFile(path, Collections.singletonList(person), true);
        List<Map<String, Object>> rows = Excel.parseObject(path);
        // The title row follows the @Cell indexes, so name comes first although it is declared
        // second.
        assertEquals(Arrays.asList("姓名", "编号", "生日", "active"), Arrays.asList(rows.get(0).get("0"),
            rows.get(0).get("1"), rows.get(0).get("2"), rows.get(0).get("3")));
        assertEquals("Ann", rows.get(1).get("0"));
        assertEquals("12", rows.get(1).get("1"));
        // The date is written with the field's yyyy-MM-dd pattern, and the unset boolean is
        // written as "false".
        assertEquals("2020-05-01", rows.get(1).get("2"));
        assertEquals("false", rows.get(1).get("3"));
        try (Workbook workbook = WorkbookFactory.create(new File(path))) {
            assertEquals("people", workbook.getSheetName(0));
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream form writes no title row, so Ann is on row 0.
        Excel.objectToExcelFile(out, Collections.singletonList(person));
        Path streamed = Files.write(dir.resolve("stream.xlsx"), out.toByteArray());
        assertEquals("Ann", Excel.parseObject(streamed.toString()).get(0).get("0"));
    }
}
