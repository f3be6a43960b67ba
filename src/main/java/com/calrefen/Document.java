package com.calrefen;

/** 提供者导出的文档（如 Excel 数据字典） */
public interface Document {
    /** 文档类型 */
    DocumentType getDocumentType();
}
