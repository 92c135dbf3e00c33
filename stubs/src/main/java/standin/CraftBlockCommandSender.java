// Stand-in server: a command block running a command. Its class name is the one CleanServer looks for to tell
// command blocks apart; like the console it may run every command.
package standin;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

public class CraftBlockCommandSender implements CommandSender {
    private final PrintStream out;

    public CraftBlockCommandSender(PrintStream out) {
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[@] " + message);
    }

    @Override
    public String getName() {
        return "@";
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }
}
