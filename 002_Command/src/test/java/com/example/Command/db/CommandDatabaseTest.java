package com.example.Command.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.Command.bean.Command;
import com.example.Command.bean.CommandContent;
import com.example.Command.bean.ValueCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-memory cache of the command definitions.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandDatabaseTest {
    private CommandDatabase database;

    @Before
    public void freshDatabase() {
        CommandDatabase.getInstance().close();
        database = CommandDatabase.getInstance();
    }

    @Test
    public void findsCommandsValueCommandsAndContentsWithTheCommonItems() {
        database.insertCommand(command(1, "RECORD"));
        database.insertCommand(command(2, "MONITOR"));
        database.insertValueCommand(valueCommand(1, 2, "1", "ON"));
        database.insertValueCommand(valueCommand(2, 2, "0", "OFF"));
        for (int commandId : new int[]{1, 3, -1, -2}) {
            CommandContent content = new CommandContent();
            content.setId(10 + commandId);
            content.setCommandId(commandId);
            database.insertCommandContent(content);
        }

        assertEquals(2, database.queryCommand("command_type", "MONITOR").getCommandId());
        assertEquals("OFF", database.queryValueCommand(2, "0").getRealValue());
        assertNull(database.queryValueCommand(1, "0"));
        List<Integer> commandIds = new ArrayList<>();
        for (CommandContent content : database.queryCommandContents("commandId", 1)) {
            commandIds.add(content.getCommandId());
        }
        assertEquals(3, commandIds.size());
        assertTrue(commandIds.contains(1) && commandIds.contains(-1) && commandIds.contains(-2));
    }

    @Test
    public void closeEndsTheInstanceAndGetInstanceGivesAFreshOne() {
        database.insertCommand(command(1, "RECORD"));
        database.close();
        try {
            database.queryAllCommands();
            fail("a closed database answered");
        } catch (IllegalStateException expected) {
        }
        CommandDatabase fresh = CommandDatabase.getInstance();
        assertNotSame(database, fresh);
        assertTrue(fresh.queryAllCommands().isEmpty());
    }

    private static Command command(int commandId, String commandType) {
        Command command = new Command();
        command.setCommandId(commandId);
        command.setCommandType(commandType);
        return command;
    }

    private static ValueCommand valueCommand(int id, int commandId, String value, String realValue) {
        ValueCommand valueCommand = new ValueCommand();
        valueCommand.setId(id);
        valueCommand.setCommandId(commandId);
        valueCommand.setValue(value);
        valueCommand.setRealValue(realValue);
        return valueCommand;
    }
}
