// A small stand-in for LitePal's ClusterQuery (not the library): select ... where ... on a model's table.
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {
    private final String[] columns;
    private String[] conditions;

    ClusterQuery(String[] columns) {
        this.columns = columns;
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        // Rows always come back ordered by id here; in LitePal the order is whatever order() set,
        // and there is none without it.
        Cursor cursor = DataSupport.db(modelClass).query(DataSupport.table(modelClass), columns,
                DataSupport.clause(conditions), DataSupport.args(conditions), null, null, "id");
        try {
            List<Field> fields = DataSupport.fields(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(DataSupport.column(f));
                    if (index >= 0 && !cursor.isNull(index)) {
                        DataSupport.read(model, f, cursor, index);
                    }
                }
                result.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
