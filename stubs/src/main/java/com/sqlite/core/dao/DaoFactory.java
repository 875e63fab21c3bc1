package com.sqlite.core.dao;

import android.content.Context;

/**
 * Stand-in for the host's SQLite library: creates the data access objects, one database file per name.
 */
public class DaoFactory {
    private final Context context;

    private DaoFactory(Context context) {
        this.context = context;
    }

    public static DaoFactory getInstance(Context context) {
        return new DaoFactory(context);
    }

    /**
     * Opens the database dbName and gives a new daoClass over the table of entityClass in it.
     */
    public <D extends BaseDao<T>, T> D createDao(Class<D> daoClass, Class<T> entityClass, String dbName) {
        try {
            D dao = daoClass.getDeclaredConstructor().newInstance();
            dao.init(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null), entityClass);
            return dao;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
