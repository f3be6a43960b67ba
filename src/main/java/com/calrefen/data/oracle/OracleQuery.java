/*
 * Query subclass that adds nothing of its own and passes type, name and text straight to its
 * parent.
 */
package com.calrefen.data.oracle;

import com.calrefen.data.Query;
import com.calrefen.data.QueryType;

/** Oracle 查询（存储过程名前带包名） */
public class OracleQuery extends Query {
    public OracleQuery(QueryType type, String name, String text) {
        super(type, name, text);
    }
}
