package work.torp.domain.helper;

import java.util.HashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import work.torp.domain.Domain;

public class SendMessage {

    /**
     * Sends the lang.yml text for the key (see Locale.localeText) to the player. With usePrefix the
     * configured display_name is put in front. A null player gets nothing.
     */
    public static void toPlayer(String localeKey, String defaultText, Player player, boolean usePrefix, HashMap<String, String> placeholders) {
        toSender(localeKey, defaultText, player, usePrefix, placeholders);
    }

    /**
     * As toPlayer, for any sender, console included.
     */
    public static void toSender(String localeKey, String defaultText, CommandSender sender, boolean usePrefix, HashMap<String, String> placeholders) {
        if (sender == null) return;
        String text = Locale.localeText(localeKey, defaultText, placeholders);
        // An empty lang.yml value switches the message off.
        if (text.isEmpty()) return;
        Domain plugin = Domain.getInstance();
        if (usePrefix && plugin != null && plugin.getDomainConfig() != null) {
            text = Locale.colorToString(plugin.getDomainConfig().getDisplayName()) + " " + text;
        }
        sender.sendMessage(text);
    }

    /**
     * Shows the text above the player's hotbar as it is, without lookup or prefix; &amp; colour
     * codes are translated.
     */
    public static void actionBar(Player player, String message) {
        if (player == null || message == null) return;
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(Locale.colorToString(message)));
    }
}
