/*
 * Keeps an Excel workbook in memory as named sheets. Each sheet holds cell text by row and column,
 * plus merge ranges, hyperlinks and columns marked for automatic width. One sheet is current at a
 * time: write, merge, setHyperlink and setAutoSizeColumn all act on it, and the constructor makes
 * the first sheet current. Nothing in this class produces a file; the data is only recorded.
 */
package com.calrefen.excel;

import com.calrefen.Document;
import com.calrefen.DocumentType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** 内存中的 Excel 工作簿：工作表、单元格文本、合并区域、超链接和自动列宽设置 */
public class Excel implements Document {
    public enum Version { Xls, Xlsx }

    public static class Sheet {
        /**
         * TreeMap keeps rows, and the columns within each row, in ascending order regardless of
         * the order in which cells were written.
         */
        final Map<Integer, Map<Integer, String>> rows = new TreeMap<>();
        /**
         * Each entry is {firstRow, lastRow, firstColumn, lastColumn}; overlapping ranges are not
         * checked.
         */
        final List<int[]> merges = new ArrayList<>();
        /**
         * Keyed by row,column text such as 2,3, so a second link on the same cell replaces the
         * first.
         */
        final Map<String, String> links = new LinkedHashMap<>();
        final List<Integer> autoSizeColumns = new ArrayList<>();

        /**
         * Returns null both for a cell never written and for one written with null text.
         */
        public String getText(int row, int column) {
            Map<Integer, String> r = rows.get(row);
            return r == null ? null : r.get(column);
        }
    }

    private final Version version;
    private final Map<String, Sheet> sheets = new LinkedHashMap<>();
    private Sheet sheet;

    public Excel(Version version, String sheetName) {
        this.version = version;
        setSheet(sheetName);
    }

    @Override
    public DocumentType getDocumentType() {
        return DocumentType.Excel;
    }

    public Version getVersion() {
        return version;
    }

    public Map<String, Sheet> getSheets() {
        return sheets;
    }

    public void setSheet(String name) {
        setSheet(name, false);
    }

    /** 切换到指定工作表，不存在时创建；clear 为 true 时清空已有内容 */
    public void setSheet(String name, boolean clear) {
        sheet = sheets.get(name);
        // Clearing replaces the old sheet object. Because put on an existing key of a
        // LinkedHashMap does not move it, the sheet keeps its original place in the sheet order.
        if (sheet == null || clear) sheets.put(name, sheet = new Sheet());
    }

    public void write(int row, int column, String text) {
        sheet.rows.computeIfAbsent(row, k -> new TreeMap<>()).put(column, text);
    }

    public void write(int row, int column, String[] texts) {
        write(row, column, (Object[]) texts);
    }

    public void write(int row, int column, Object[] values) {
        // Cells fill rightward from column; for example, row 1, column 2 with three values writes
        // columns 2, 3 and 4. Null elements store null text.
        for (int i = 0; i < values.length; i++) write(row, column + i, values[i] == null ? null : values[i].toString());
    }

    public void merge(int firstRow, int lastRow, int firstColumn, int lastColumn) {
        sheet.merges.add(new int[]{firstRow, lastRow, firstColumn, lastColumn});
    }

    public void setHyperlink(int row, int column, int type, String url) {
        sheet.links.put(row + "," + column, url);
    }

    public void setAutoSizeColumn(int column) {
        // Duplicates are kept, so marking a column twice lists it twice.
        sheet.autoSizeColumns.add(column);
    }

    public void setAutoSizeColumns(int[] columns) {
        for (int c : columns) setAutoSizeColumn(c);
    }
}
