/*
 * Reads a workbook through POI's WorkbookFactory and writes it to any Appendable as HTML. Each
 * sheet, in index order, becomes an encoded h3 heading followed by a bordered table. Call create
 * first, then setCompleteHTML if needed, then printPage. printPage wraps the output in html, head
 * and body tags only when completeHTML was set beforehand.
 */
package com.ixlaren.microsoft_documentviewer.fetech_in;

import android.content.Context;
import android.text.TextUtils;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Formatter;

/**
 * Prints a workbook (xls or xlsx) as HTML: one heading and one table per sheet, each cell shown
 * as the spreadsheet formats it, numbers aligned right.
 */
public class WorkbookToHtml {

    private final Workbook workbook;
    private final Appendable output;
    private boolean completeHTML;
    /**
     * Set fresh by each printPage call, and shared with printSheet so that every sheet writes to
     * the same Appendable.
     */
    private Formatter out;

    private WorkbookToHtml(Workbook workbook, Appendable output) {
        this.workbook = workbook;
        this.output = output;
    }

    public static WorkbookToHtml create(InputStream in, Appendable output) throws IOException {
        try {
            return new WorkbookToHtml(WorkbookFactory.create(in), output);
        } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
            // POI's format error is wrapped so that callers deal with IOException alone.
            throw new IOException("not a workbook", e);
        }
    }

    /** Whether the output is a whole page (html, head and body) or only the tables. */
    public void setCompleteHTML(boolean completeHTML) {
        this.completeHTML = completeHTML;
    }

    public void printPage(Context ctx) throws IOException {
        out = new Formatter(output);
        if (completeHTML) {
            out.format("<html>%n<head><meta charset=\"utf-8\"/></head>%n<body>%n");
        }
        DataFormatter formatter = new DataFormatter();
        FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
            printSheet(workbook.getSheetAt(i), formatter, evaluator);
        }
        if (completeHTML) {
            out.format("</body>%n</html>%n");
        }
        // Formatter does not throw when the Appendable fails. It keeps the last IOException
        // instead, so this check is the only place a write failure comes to light.
        out.flush();
        IOException error = out.ioException();
        if (error != null) {
            throw error;
        }
    }

    private void printSheet(Sheet sheet, DataFormatter formatter, FormulaEvaluator evaluator) {
        out.format("<h3>%s</h3>%n<table border=\"1\" style=\"border-collapse:collapse\">%n",
                TextUtils.htmlEncode(sheet.getSheetName()));
        // The row iterator gives only rows that exist in the sheet. Blank rows in between are
        // dropped, so table rows need not match sheet row numbers.
        for (Row row : sheet) {
            out.format("<tr>");
            // getLastCellNum is the last cell index plus one, or -1 for a row with no cells, and
            // then no td is written. For example, cells at columns 0 and 3 give last = 4, so four
            // tds are written and columns 1 and 2 are empty.
            short last = row.getLastCellNum();
            for (int c = 0; c < last; c++) {
                Cell cell = row.getCell(c);
                if (cell == null) {
                    out.format("<td></td>");
                    continue;
                }
                String align = alignOf(cell);
                // Formula cells are evaluated, and every value is shown as its cell format
                // displays it, with markup characters encoded.
                out.format("<td style=\"text-align:%s\">%s</td>", align,
                        TextUtils.htmlEncode(formatter.formatCellValue(cell, evaluator)));
            }
            out.format("</tr>%n");
        }
        out.format("</table>%n");
    }

    /**
     * An explicit center, right or left alignment wins. Otherwise, cells whose type maps to
     * NUMERIC go right and all others go left.
     */
    private static String alignOf(Cell cell) {
        short alignment = cell.getCellStyle().getAlignment();
        if (alignment == CellStyle.ALIGN_CENTER) {
            return "center";
        } else if (alignment == CellStyle.ALIGN_RIGHT) {
            return "right";
        } else if (alignment == CellStyle.ALIGN_LEFT) {
            return "left";
        }
        return CellType.from(cell.getCellType()) == CellType.NUMERIC ? "right" : "left";
    }
}
