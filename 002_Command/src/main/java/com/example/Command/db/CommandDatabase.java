/*
 * Keeps command definitions in an in-memory SQLite database that a lazily built singleton creates
 * once. There are three tables: commands, their option contents, and value commands. The insert
 * methods copy bean fields into ContentValues keyed by column name and write them to the table
 * named after the bean's runtime class, and the query methods read rows back into new beans by
 * column name. Every access first passes checkOpen, so after close() the old object throws
 * IllegalStateException, while getInstance() builds a new, empty database because close() also
 * clears the singleton.
 */
package com.example.Command.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.Command.bean.Command;
import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：指令数据库
 */
public final class CommandDatabase {

    /**
     * The only connection. close() sets it to null, and after that checkOpen rejects every later
     * call made on this object.
     */
    private SQLiteDatabase database;
    /**
     * Shared instance. close() clears it, so the next getInstance() creates fresh tables that
     * start with no rows.
     */
    private static CommandDatabase instance;

    private static final String tagName = CommandDatabase.class.getSimpleName();
    /**
     * Table names are the beans' simple class names. The insert methods derive the same names from
     * getClass().getSimpleName(), so these constants and the bean classes must stay in step.
     */
    private static final String commandTable = Command.class.getSimpleName();
    private static final String commandContentTable = CommandContent.class.getSimpleName();
    private static final String valueCommandTable = ValueCommand.class.getSimpleName();

    /**
     * 创建内存数据库，应用关闭时，数据库也会关闭
     */
    private CommandDatabase() {
        // Tables are created in the constructor, so any object returned by getInstance() is ready
        // for inserts without further setup.
        database = createTables();
    }

    /**
     * 获取实例
     */
    public static CommandDatabase getInstance() {
        // Built on first use and again after close() has cleared instance. The rebuilt database
        // holds none of the earlier rows.
        if(instance == null) {
            instance = new CommandDatabase();
        }
        return instance;
    }

    /**
     * 检查是否连接
     */
    private void checkOpen(SQLiteDatabase db) {
        // A null reference covers the case where close() has already run. The isOpen() check
        // covers a connection that was closed some other way.
        if(db == null || !db.isOpen()) {
            throw new IllegalStateException("memory database already closed");
        }
    }

    /**
     * 创建表
     */
    private SQLiteDatabase createTables() {
        // Passing null to create() opens an in-memory database with no backing file. Every column
        // is declared text and none is a key or unique, so inserting the same bean twice stores
        // two rows, and int values are stored as text and converted back by getInt when read.
        SQLiteDatabase db = SQLiteDatabase.create(null);

        //Command
        String commandSql = String.format("CREATE TABLE %s (%s text,%s text,%s text,%s text,%s text,%s text)"
                , commandTable, "commandId", "commandNameRes", "command_type", "command_action", "isEnable", "remarts");
        db.execSQL(commandSql);

        //CommandContent
        String commandContentSql = String.format("CREATE TABLE %s (%s text,%s text,%s text,%s text,%s text,%s text,%s text,%s text)"
                , commandContentTable, "id", "commandId", "nameResKey", "value", "valueType", "viewType", "remarts", "realValue");
        // CommandContent and ValueCommand share an identical column layout, which is why their
        // insert and read code mirror each other field for field.
        db.execSQL(commandContentSql);

        //ValueCommand
        String valueCommandSql = String.format("CREATE TABLE %s (%s text,%s text,%s text,%s text,%s text,%s text,%s text,%s text)"
                , valueCommandTable, "id", "commandId", "nameResKey", "value", "valueType", "viewType", "remarts", "realValue");
        db.execSQL(valueCommandSql);

        return db;
    }


    /**
     * 查询指令
     *
     * @param key   列名
     * @param value 参数值
     */
    public Command queryCommand(String key, String value) {
        // Always returns a Command and never null. When no row matches or the query throws, the
        // caller gets a bean that still holds whatever new Command() sets, so an empty result must
        // be recognised from its fields.
        Cursor cursor = null;

        Command command = new Command();

        SQLiteDatabase db = database;
        checkOpen(db);
        try {
            // key must be a column of the Command table, while value is bound through the
            // placeholder. For example, ("commandId", "5") runs where commandId=? with "5", which
            // matches the text stored for an inserted id of 5.
            cursor = db.rawQuery("select * from " + commandTable + " where " + key + "=?", new String[]{String.valueOf(value)});
            // Only the first matching row is read. Further duplicates are ignored.
            if(cursor.moveToFirst()) {
                int commandId = cursor.getInt(cursor.getColumnIndex("commandId"));
                String commandNameRes = cursor.getString(cursor.getColumnIndex("commandNameRes"));
                String commandType = cursor.getString(cursor.getColumnIndex("command_type"));
                String commandAction = cursor.getString(cursor.getColumnIndex("command_action"));
                int isEnable = cursor.getInt(cursor.getColumnIndex("isEnable"));
                String remarts = cursor.getString(cursor.getColumnIndex("remarts"));

                command.setCommandId(commandId);
                command.setCommandNameRes(commandNameRes);
                command.setCommandType(commandType);
                command.setCommandAction(commandAction);
                command.setIsEnable(isEnable);
                command.setRemarts(remarts);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller cannot tell a failed query from a
            // missing row.
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally whether the read succeeded or threw.
            if(cursor != null)
                cursor.close();
        }
        return command;
    }


    /**
     * 查询值指令
     *
     * @param commandId 指令id
     * @param value     值
     */
    public ValueCommand queryValueCommand(int commandId, String value) {
        // Stays null unless a row matches, so unlike queryCommand this method returns null for no
        // match or an error, and callers must check for it.
        ValueCommand valueCommand = null;
        Cursor cursor = null;
        SQLiteDatabase db = database;
        checkOpen(db);
        try {
            // The id is written as a numeric literal, which SQLite compares against the text
            // column with text affinity. For commandId 3 and value "on", the query is where
            // commandId=3 and value=? with "on", and it matches a row stored as "3"/"on".
            cursor = db.rawQuery("select * from " + valueCommandTable + " where " + "commandId" + "=" + commandId + " and value=?", new String[]{String.valueOf(value)});

            if(cursor.moveToFirst()) {
                valueCommand = new ValueCommand();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int commandId_ = cursor.getInt(cursor.getColumnIndex("commandId"));
                String nameResKey = cursor.getString(cursor.getColumnIndex("nameResKey"));
                String valueFromDatabase = cursor.getString(cursor.getColumnIndex("value"));
                int valueType = cursor.getInt(cursor.getColumnIndex("valueType"));
                String viewType = cursor.getString(cursor.getColumnIndex("viewType"));
                String remarts = cursor.getString(cursor.getColumnIndex("remarts"));
                String realValue = cursor.getString(cursor.getColumnIndex("realValue"));

                valueCommand.setId(id);
                valueCommand.setCommandId(commandId_);
                valueCommand.setNameResKey(nameResKey);
                valueCommand.setValue(valueFromDatabase);
                valueCommand.setValueType(valueType);
                valueCommand.setViewType(viewType);
                valueCommand.setRemarts(remarts);
                valueCommand.setRealValue(realValue);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return valueCommand;
    }

    /**
     * 查询CommandContent指令，包含commandId为-1和-2的公共项
     *
     * @param key       列名
     * @param commandId 参数值
     */
    public List<CommandContent> queryCommandContents(String key, int commandId) {
        // Collects the rows for one command together with the shared rows whose commandId is -1 or
        // -2. The list is therefore empty only when neither kind exists, and it is never null.
        Cursor cursor = null;

        List<CommandContent> contentCommands = new ArrayList<>();

        SQLiteDatabase db = database;
        checkOpen(db);
        try {
            // For key "commandId" and commandId 7, this runs where commandId='7' or commandId=-1
            // or commandId=-2. A row that meets more than one condition is still returned once,
            // and the shared rows are included whatever column key names.
            cursor = db.rawQuery("select * from " + commandContentTable + " where  " + key + "='" + commandId + "'  or commandId =-1 or commandId=-2", null);

            // A fresh cursor sits before the first row, so moveToNext visits every row, including
            // the first.
            while(cursor.moveToNext()) {
                CommandContent commandContent = new CommandContent();

                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int commandId_ = cursor.getInt(cursor.getColumnIndex("commandId"));
                String nameResKey = cursor.getString(cursor.getColumnIndex("nameResKey"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                int valueType = cursor.getInt(cursor.getColumnIndex("valueType"));
                String viewType = cursor.getString(cursor.getColumnIndex("viewType"));
                String remarts = cursor.getString(cursor.getColumnIndex("remarts"));
                String realValue = cursor.getString(cursor.getColumnIndex("realValue"));

                commandContent.setId(id);
                commandContent.setCommandId(commandId_);
                commandContent.setNameResKey(nameResKey);
                commandContent.setValue(value);
                commandContent.setValueType(valueType);
                commandContent.setViewType(viewType);
                commandContent.setRemarts(remarts);
                commandContent.setRealValue(realValue);

                contentCommands.add(commandContent);
            }
        } catch (Exception e) {
            // If reading fails partway, the rows already added stay in the returned list.
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return contentCommands;
    }

    /**
     * 插入指令
     */
    public void insertCommand(Command command) {
        // A null argument is ignored before checkOpen runs, so it does not throw even when the
        // database is closed.
        if(command != null) {
            SQLiteDatabase db = database;
            checkOpen(db);

            ContentValues values = new ContentValues();
            values.put("commandId", command.getCommandId());
            values.put("commandNameRes", command.getCommandNameRes());
            values.put("command_type", command.getCommandType());
            values.put("command_action", command.getCommandAction());
            values.put("isEnable", command.getIsEnable());
            values.put("remarts", command.getRemarts());

            // The table is taken from the runtime class, which for a plain Command is the same as
            // commandTable.
            db.insert(command.getClass().getSimpleName(), null, values);
        }
    }

    /**
     * 插入选项指令
     */
    public void insertCommandContent(CommandContent commandContent) {
        // Same null rule as insertCommand: nothing is written and no exception is raised.
        if(commandContent != null) {
            SQLiteDatabase db = database;
            checkOpen(db);

            ContentValues values = new ContentValues();
            values.put("id", commandContent.getId());
            values.put("commandId", commandContent.getCommandId());
            values.put("nameResKey", commandContent.getNameResKey());
            values.put("value", commandContent.getValue());
            values.put("valueType", commandContent.getValueType());
            values.put("viewType", commandContent.getViewType());
            values.put("remarts", commandContent.getRemarts());
            values.put("realValue", commandContent.getRealValue());

            // The table name again comes from the runtime class and matches commandContentTable
            // for a plain CommandContent.
            db.insert(commandContent.getClass().getSimpleName(), null, values);
        }
    }


    /**
     * 插入值指令
     */
    public void insertValueCommand(ValueCommand valueCommand) {
        // A null argument is ignored without checking whether the database is open.
        if(valueCommand != null) {
            SQLiteDatabase db = database;
            checkOpen(db);

            ContentValues values = new ContentValues();
            values.put("id", valueCommand.getId());
            values.put("commandId", valueCommand.getCommandId());
            values.put("nameResKey", valueCommand.getNameResKey());
            values.put("value", valueCommand.getValue());
            values.put("valueType", valueCommand.getValueType());
            values.put("viewType", valueCommand.getViewType());
            values.put("remarts", valueCommand.getRemarts());
            values.put("realValue", valueCommand.getRealValue());

            db.insert(valueCommand.getClass().getSimpleName(), null, values);
        }
    }


    /**
     * 查询所有指令
     */
    public List<Command> queryAllCommands() {
        // Returns every Command row. The list is empty when the table is empty or the query fails.
        Cursor cursor = null;

        List<Command> commands = new ArrayList<>();

        SQLiteDatabase db = database;
        checkOpen(db);
        try {
            cursor = db.rawQuery("select * from " + commandTable, null);

            while(cursor.moveToNext()) {
                Command command = new Command();

                int commandId = cursor.getInt(cursor.getColumnIndex("commandId"));
                String commandNameRes = cursor.getString(cursor.getColumnIndex("commandNameRes"));
                String commandType = cursor.getString(cursor.getColumnIndex("command_type"));
                String commandAction = cursor.getString(cursor.getColumnIndex("command_action"));
                int isEnable = cursor.getInt(cursor.getColumnIndex("isEnable"));
                String remarts = cursor.getString(cursor.getColumnIndex("remarts"));

                command.setCommandId(commandId);
                command.setCommandNameRes(commandNameRes);
                command.setCommandType(commandType);
                command.setCommandAction(commandAction);
                command.setIsEnable(isEnable);
                command.setRemarts(remarts);

                commands.add(command);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return commands;
    }


    /**
     * 查询所有ValueCommand
     */
    public List<ValueCommand> queryAllValueCommands() {
        // Reads every ValueCommand row in the same way. On an error it returns the rows read so
        // far.
        Cursor cursor = null;

        List<ValueCommand> valueCommands = new ArrayList<>();

        SQLiteDatabase db = database;
        checkOpen(db);
        try {
            cursor = db.rawQuery("select * from " + valueCommandTable, null);
            while(cursor.moveToNext()) {
                ValueCommand valueCommand = new ValueCommand();

                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int commandId = cursor.getInt(cursor.getColumnIndex("commandId"));
                String nameResKey = cursor.getString(cursor.getColumnIndex("nameResKey"));
                String value = cursor.getString(cursor.getColumnIndex("value"));
                int valueType = cursor.getInt(cursor.getColumnIndex("valueType"));
                String viewType = cursor.getString(cursor.getColumnIndex("viewType"));
                String remarts = cursor.getString(cursor.getColumnIndex("remarts"));
                String realValue = cursor.getString(cursor.getColumnIndex("realValue"));

                valueCommand.setId(id);
                valueCommand.setCommandId(commandId);
                valueCommand.setNameResKey(nameResKey);
                valueCommand.setValue(value);
                valueCommand.setValueType(valueType);
                valueCommand.setViewType(viewType);
                valueCommand.setRemarts(remarts);
                valueCommand.setRealValue(realValue);

                valueCommands.add(valueCommand);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return valueCommands;
    }

    /**
     * Only the first call does anything, because database becomes null. Any caller still holding
     * this object afterwards fails in checkOpen, and getInstance() builds a new database.
     */
    public void close() {
        if(database != null) {
            database.close();
            database = null;
            instance = null;
        }
    }

    /**
     * Releases the connection if the object is collected while still open, by delegating to
     * close().
     */
    @Override
    protected void finalize() throws Throwable {
        close();
        super.finalize();
    }
}
