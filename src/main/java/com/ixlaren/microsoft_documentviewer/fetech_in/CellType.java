/*
 * Maps integer cell type codes 0 to 5 to enum constants. from falls back to BLANK for unknown
 * codes, so from(3) and from(9) both yield BLANK.
 */
package com.ixlaren.microsoft_documentviewer.fetech_in;

public enum CellType {
    NUMERIC(0),
    STRING(1),
    FORMULA(2),
    BLANK(3),
    BOOLEAN(4),
    ERROR(5),;
    private int cellType;

    CellType(int cellType) {
        this.cellType = cellType;
    }

    public int getCellType() {
        return cellType;
    }

    public static CellType from(int cellType) {
        for (CellType type : CellType.values()) {
            if (type.getCellType() == cellType)
                return type;
        }
        return CellType.BLANK;
    }
}
