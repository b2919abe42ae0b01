/*
 * Contract for writing a cell style's color rules as text through a Formatter.
 */
package com.ixlaren.microsoft_documentviewer.fetech_in;

import java.util.Formatter;

import org.apache.poi.ss.usermodel.CellStyle;

public interface HtmlHelper
{

    public abstract void colorStyles(CellStyle cellstyle, Formatter formatter);
}
