/*
 * Builds a five-row edit menu for one placed Domain block and handles left clicks on it.
 * getInventory looks up the block by placedID, fills a fixed slot layout with filler panes and
 * option items fetched from LiveData into guiOptions, and sets validGUI only when the full menu is
 * built. onGUIClick reads the same guiOptions, placedID and guiPlayer, so setPlacedID and
 * setPlayer must be called before getInventory, and getInventory must run before clicks are
 * handled. A click opens another menu, puts the player into a chat-entry, resize or merge state
 * held in LiveData, or toggles and saves the block's active flag.
 */
package work.torp.domain.gui;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import work.torp.domain.Domain;
import work.torp.domain.domainblock.DomainBlock;
import work.torp.domain.domainblock.DomainBlockManager;
import work.torp.domain.domainblock.OpenDomainBlock;
import work.torp.domain.domainblock.OpenDomainBlockType;
import work.torp.domain.domainblock.open.Merge;
import work.torp.domain.domainblock.open.Resize;
import work.torp.domain.helper.Check;
import work.torp.domain.helper.Convert;
import work.torp.domain.helper.Locale;
import work.torp.domain.helper.Logging;
import work.torp.domain.helper.Provide;
import work.torp.domain.helper.SendMessage;
import work.torp.domain.util.Sounds;
import work.torp.domain.util.functions.InventoryFunctions;

/**
 * The instance passes itself to Bukkit.createInventory as the holder, so each built inventory
 * carries a reference back to this object and its state for one block and one viewer.
 */
public class BlockEditGUI implements Domain.IGUI
{
	/**
	 * Option items keyed by name ("back", "edit_name", ...); filled during getInventory and read
	 * again in onGUIClick to check isEnabled() for the clicked slot.
	 */
	private HashMap<String, GUIOption> guiOptions = new HashMap<String, GUIOption>();
	/**
	 * Stays false until the full edit menu is returned; the error menus and the null-config path
	 * leave it false, so clicks on them only produce "Unable to process action".
	 */
	private boolean validGUI = false;
	/**
	 * Only written to the debug log in getInventory.
	 */
	private String key = "";
	/**
	 * -1 means no block chosen; getInventory treats any negative value as invalid and shows the
	 * all-error menu.
	 */
	private int placedID = -1;
	private int pageNum = 1;
	@Override
	public int getPageNum() {	return pageNum;		}
	@Override
	public void setPageNum(int pageNum) {	this.pageNum = pageNum;		}
	/**
	 * 45 slots is five rows of nine, so valid slot indexes are 0 to 44; the error branches fill
	 * every one of them.
	 */
	private int slotCount = 45;
	/**
	 * Viewer set through setPlayer; the menu's permission-dependent items and the admin and status
	 * checks in onGUIClick use this field, not the player who clicked.
	 */
	private Player guiPlayer = null;
	
	//==================================================================================================================
	// Overridden Methods
	//==================================================================================================================
	
	/**
	 * Indicates if this is a valid inventory
	 * @return Status
	 */
	@Override
	public boolean isValidGUI() {	return validGUI;	}

	/**
	 * Slot count
	 * @return Slot count
	 */
	@Override
	public int getSlotCount() {	return slotCount;	}

	/**
	 * Name of GUI
	 * @return Name
	 */
	@Override
	public String getName() {	return "BlockGUI";	}

	/**
	 * Sets user of the GUI
	 * @param player Player
	 */
	@Override
	public void setPlayer(Player player) {	guiPlayer = player;	}

	/**
	 * Routine to open the Domain Block GUI
	 * @return The built inventory GUI
	 */
	@Override
	public Inventory getInventory()
	{
		Logging.debug("BlockEditGUI", "getInventory()", "key = " + key);
		
		// Null is allowed here and only logged; nothing below returns early because the player is
		// unset.
		if (guiPlayer != null)
			{	Logging.debug("BlockEditGUI", "getInventory()", "Player = " + guiPlayer.getDisplayName());	}
		else
			{	Logging.debug("BlockEditGUI", "getInventory()", "Player = NULL");	}
		
		// A negative ID skips the block lookup entirely and goes to the error menu in the outer
		// else branch.
		if (placedID >= 0)
		{
			// Null means no placed block has this ID, which leads to the all-error menu below.
			DomainBlock pb = Provide.domainBlockByID(placedID);
			
			if (pb != null)
			{
				// The localized title falls back to "Edit Field" when no locale text exists for
				// the key.
				Inventory GUI = Bukkit.createInventory(this, slotCount, Locale.localeText("gui_edit_title", "Edit Field", null));
			
				// Every option is fetched again on each build and stored over any earlier entry
				// with the same key; the last argument of each call is passed as true for all
				// options.
				guiOptions.put("na", Domain.getInstance().getLiveData().getGUIOption("na", Material.BLACK_STAINED_GLASS_PANE, "&0.", "", true));																// LiveData
				guiOptions.put("disabled", Domain.getInstance().getLiveData().getGUIOption("disabled", Material.BLACK_STAINED_GLASS_PANE, "", "&fThis option is not available", true));	// LiveData
				guiOptions.put("back", Domain.getInstance().getLiveData().getGUIOption("back", Material.NETHER_STAR, "&bBack", "&fReturn to previous page", true));							// LiveData
				guiOptions.put("error", Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", true));												// LiveData

				guiOptions.put("edit_name", Domain.getInstance().getLiveData().getGUIOption("edit_name", Material.NAME_TAG, "&bEdit Name", "&fModifies the name of the field", true));	// LiveData
				guiOptions.put("edit_welcome", Domain.getInstance().getLiveData().getGUIOption("edit_welcome", Material.WRITABLE_BOOK, "&bEdit Welcome Message", "&fModifies the welcome message for the field", true)); // LiveData
				guiOptions.put("edit_farewell", Domain.getInstance().getLiveData().getGUIOption("edit_farewell", Material.WRITABLE_BOOK, "&bEdit Farewell Message", "&fModifies the farewell message for the field", true)); // LiveData
				guiOptions.put("edit_resize", Domain.getInstance().getLiveData().getGUIOption("edit_resize", Material.DAYLIGHT_DETECTOR, "&bResize", "&fGives a Domain Resize wand so you|&fcan resize the field", true)); // LiveData
				guiOptions.put("edit_merge", Domain.getInstance().getLiveData().getGUIOption("edit_merge", Material.ANVIL, "&bMerge", "&fAllows you to merge multiple Domain blocks|&ftogether in order to increase max volume", true)); // LiveData
				guiOptions.put("edit_commands", Domain.getInstance().getLiveData().getGUIOption("edit_commands", Material.COMMAND_BLOCK, "&bAdmin Commands", "&fAdministrator commands", true)); // LiveData
				guiOptions.put("edit_take", Domain.getInstance().getLiveData().getGUIOption("edit_take", Material.DIAMOND_PICKAXE, "&bTake", "&fAllows you to remove the Domain block", true));	// LiveData
				guiOptions.put("edit_status", Domain.getInstance().getLiveData().getGUIOption("edit_status", Material.LEVER, "&bEnable/Disable", "&fAllows you to change the status of|&fthe Domain block.  No flags will|&fbe applied if disabled", true)); // LiveData

				// One filler stack is placed in every unused slot, so the same ItemStack instance
				// fills all the filler positions.
				ItemStack itemStackNA = guiOptions.get("na").getItemStack();

				// Set default items in GUI
				GUI.setItem(1, itemStackNA);	GUI.setItem(2, itemStackNA);	GUI.setItem(3, itemStackNA);	GUI.setItem(4, itemStackNA);	GUI.setItem(5, itemStackNA);	GUI.setItem(6, itemStackNA);	GUI.setItem(7, itemStackNA);
				// Filler covers every slot except 0, 10, 12, 14, 16, 28, 30, 32 and 34, which
				// receive the nine active options; these are exactly the slots onGUIClick handles.
				GUI.setItem(8, itemStackNA);	GUI.setItem(9, itemStackNA);	GUI.setItem(11, itemStackNA);	GUI.setItem(13, itemStackNA);	GUI.setItem(15, itemStackNA);	GUI.setItem(17, itemStackNA);	GUI.setItem(18, itemStackNA);
				GUI.setItem(19, itemStackNA);	GUI.setItem(20, itemStackNA);	GUI.setItem(21, itemStackNA);	GUI.setItem(22, itemStackNA);	GUI.setItem(23, itemStackNA);	GUI.setItem(24, itemStackNA);	GUI.setItem(25, itemStackNA);
				GUI.setItem(26, itemStackNA);	GUI.setItem(27, itemStackNA);	GUI.setItem(29, itemStackNA);	GUI.setItem(31, itemStackNA);	GUI.setItem(33, itemStackNA);	GUI.setItem(35, itemStackNA);	GUI.setItem(36, itemStackNA);
				GUI.setItem(37, itemStackNA);	GUI.setItem(38, itemStackNA);	GUI.setItem(39, itemStackNA);	GUI.setItem(40, itemStackNA);	GUI.setItem(41, itemStackNA);	GUI.setItem(42, itemStackNA);	GUI.setItem(43, itemStackNA);
				GUI.setItem(44, itemStackNA);
				
				// Back button and the message editing options
				GUI.setItem(0, guiOptions.get("back").getItemStack()); 
				// Name, welcome and farewell are placed for every block type and every player,
				// before the config check below.
				GUI.setItem(10, guiOptions.get("edit_name").getItemStack());
				GUI.setItem(12, guiOptions.get("edit_welcome").getItemStack());
				GUI.setItem(14, guiOptions.get("edit_farewell").getItemStack());

				// A block without a config aborts after some slots are already set; the partly
				// built inventory is dropped, the player is told, and null is returned with
				// validGUI still false.
				if (pb.config() == null)
				{
					Logging.error("BlockEditGUI.getInventory.001", "BlockEditGUI", "getInventory()", "Unknown block type");
					SendMessage.toPlayer("gui_error", "&4ERROR &f- Unexpected error opening menu", guiPlayer, true, null);
					return null;
				}
				
				// Options that depend on the block type and the player's permissions
				if (pb.config().PreventResize && !Check.hasBypass(guiPlayer))
				{
					// When resize is prevented for this type and the viewer has no bypass, the
					// option still appears but its lore is replaced with the disabled notice;
					// onGUIClick checks the same condition again before acting.
					GUIOption guiResize = guiOptions.get("edit_resize");
					guiResize.setLore(Convert.stringToLore(Locale.localeText("gui_resize_lore_prevent", "&4This option is disabled for this type of Domain block", null)));
					GUI.setItem(16, guiResize.getItemStack());
				}
				else
					{	GUI.setItem(16, guiOptions.get("edit_resize").getItemStack());	}
				
				// Merge is gated by the same PreventResize flag and reuses the resize "prevent"
				// locale key for its lore.
				if (pb.config().PreventResize && !Check.hasBypass(guiPlayer))
				{
					GUIOption guiMerge = guiOptions.get("edit_merge");
					guiMerge.setLore(Convert.stringToLore(Locale.localeText("gui_resize_lore_prevent", "&4This option is disabled for this type of Domain block", null)));
					GUI.setItem(28, guiMerge.getItemStack());
				}
				else
					{	GUI.setItem(28, guiOptions.get("edit_merge").getItemStack());	}

				// Non-admins see the generic disabled pane in slot 30 instead of the commands
				// item.
				if (Check.isAdmin(guiPlayer))
					{	GUI.setItem(30, guiOptions.get("edit_commands").getItemStack());	}
				else
					{	GUI.setItem(30, guiOptions.get("disabled").getItemStack());		}
				
				// One-time-use blocks keep the take slot but show it renamed as a destroy action
				// with lore saying it needs no child fields inside.
				if (!pb.config().OneTimeUse)
					{	GUI.setItem(32, guiOptions.get("edit_take").getItemStack());	}
				else
				{
					GUIOption guiTake = guiOptions.get("edit_take");
					
					guiTake.setName(Locale.localeText("gui_take_option_onetimeuse", "&4DESTROY", null));
					guiTake.setLore(Convert.stringToLore(Locale.localeText("gui_take_lore_onetimeuse", "You can only destroy your Domain block|if there are no child fields within it", null)));
					
					GUI.setItem(32, guiTake.getItemStack());
				}
				
				// Status toggle is shown to everyone; ownership is only checked when it is
				// clicked.
				GUI.setItem(34, guiOptions.get("edit_status").getItemStack());
				
				// Set just before the only return of a complete menu, which is what lets
				// onGUIClick act on clicks.
				validGUI = true;
				return GUI;
			}
			else
			{
				// Block ID set but not found: all 45 slots get the error pane and the title reads
				// as an invalid block.
				Inventory GUI = Bukkit.createInventory(this, slotCount, Locale.localeText("gui_invalid", "Invalid Domain Block", null));
			
				guiOptions.put("error", Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", true));	// LiveData
				ItemStack itemStackError = guiOptions.get("error").getItemStack();
				
				for (int i = 0; i < slotCount; i++)
					{	 GUI.setItem(i, itemStackError);	}
				
				return GUI;
			}
		}
		else
		{
			// Same error menu as above, for the case where no placed ID was ever set.
			Inventory GUI = Bukkit.createInventory(this, slotCount, Locale.localeText("gui_invalid", "Invalid Domain Block", null));
			
			guiOptions.put("error", Domain.getInstance().getLiveData().getGUIOption("error", Material.RED_STAINED_GLASS_PANE, "", "", true));	// LiveData
			ItemStack itemStackError = guiOptions.get("error").getItemStack();
			
			for (int i = 0; i < slotCount; i++)
				{	 GUI.setItem(i, itemStackError);	}
			
			return GUI;
		}
	}

	/**
	 * Routine to manage a Domain Block GUI click
	 * @param event InventoryClickEvent
	 */
	@Override
	public void onGUIClick(InventoryClickEvent event)
	{
		// Clicks by non-player entities are only logged and not cancelled.
		if (event.getWhoClicked() instanceof Player)
		{
			Player player = (Player) event.getWhoClicked();
			// Cancelled first, for valid and invalid menus alike, so items can never be moved out
			// of this menu.
			event.setCancelled(true);
			
			if (validGUI)
			{
				// Only a plain left click acts; shift, right and other click types are cancelled
				// above and otherwise ignored.
				if (event.getClick() == ClickType.LEFT)
				{
					// The block is looked up again on every click, so a block removed while the
					// menu is open makes the click do nothing.
					DomainBlock domainBlock = Provide.domainBlockByID(placedID);
					
					if (domainBlock != null)
					{
						HashMap<String, String> parameters = new HashMap<String, String>();
						// This placeholder is filled into the resize messages; the other branches
						// pass null parameters.
						parameters.put("<%blocktype%>", domainBlock.config().DisplayName);
						// Ownership and bypass are computed for the clicking player and used by
						// the merge and admin-command branches.
						boolean isOwner = DomainBlockManager.owner(player, domainBlock);
						boolean hasBypass = Check.hasBypass(player);
						
						// Raw slots count the top inventory first (0 to 44 here) and then the
						// player's own inventory, so clicks in the player's inventory fall into
						// the default case.
						switch (event.getRawSlot())
						{
							//==========================================================================================
							// Back button
							//==========================================================================================
							case 0: // Back button
								// Back rebuilds the main menu for the same block instead of
								// reusing an earlier instance.
								MainGUI mainGUI = new MainGUI(domainBlock, player);
								player.openInventory(mainGUI.getInventory());
								Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
								break;
							//==========================================================================================
							// Edit Name
							//==========================================================================================
							case 10: // Edit Name
								// Each option's enabled flag comes from the item fetched out of
								// LiveData; a disabled option only plays the refusal sound.
								if (guiOptions.get("edit_name").isEnabled())
								{
									SendMessage.toPlayer("gui_block_name", "&eEnter the new name for the block in the chat (it will not be visible to other players)", player, true, null);
									// Records a NAME open state under the player's UUID, then
									// closes the menu so the new name can be typed in chat as the
									// message asks.
									Domain.getInstance().getLiveData().openDomainBlockPut(placedID, player.getUniqueId(), OpenDomainBlockType.NAME);
									
									Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
									player.closeInventory();
								}
								else
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								break;
							//==========================================================================================
							// Edit Welcome Message
							//==========================================================================================
							case 12: // Edit Welcome Message
								if (guiOptions.get("edit_welcome").isEnabled())
								{
									SendMessage.toPlayer("gui_block_welcome", "&eEnter the new welcome message in the chat (it will not be visible to other players)", player, true, null);
									// Same flow as the name edit, but the open state is of type
									// WELCOME.
									Domain.getInstance().getLiveData().openDomainBlockPut(placedID, player.getUniqueId(), OpenDomainBlockType.WELCOME);
									
									Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
									player.closeInventory();
								}
								else
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								break;
							//==========================================================================================
							// Edit Farewell
							//==========================================================================================
							case 14: // Farewell Message
								if (guiOptions.get("edit_farewell").isEnabled())
								{
									SendMessage.toPlayer("gui_block_farewell", "&eEnter the new farewell message in the chat (it will not be visible to other players)", player, true, null);
									// Same flow again with the FAREWELL open state type.
									Domain.getInstance().getLiveData().openDomainBlockPut(placedID, player.getUniqueId(), OpenDomainBlockType.FAREWELL);
									
									Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
									player.closeInventory();
								}
								else
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								break;
							//==========================================================================================
							// Edit Resize
							//==========================================================================================
							case 16: // Resize
								// Checked again here with the clicking player's bypass, mirroring
								// how the item was labelled in getInventory.
								if (domainBlock.config().PreventResize && !Check.hasBypass(player))
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								else if (guiOptions.get("edit_resize").isEnabled())
								{
									// Resize works as a toggle: if the player already has any open
									// state, for any block and of any type, it is closed instead.
									// For example, a player with a pending NAME edit who clicks
									// Resize loses that state silently, since only COMMANDS, OWNER
									// and TAKE print a message, and gets no wand.
									if (Domain.getInstance().getLiveData().openDomainBlockExists(player.getUniqueId()))
									{
										OpenDomainBlock openDomainBlock = Domain.getInstance().getLiveData().openDomainBlockGet(player.getUniqueId());
										
										switch (openDomainBlock.getOpenDomainBlockType())
										{
											case COMMANDS:
												SendMessage.toPlayer("block_closed_to_commands", "This <%blocktype%> field has been closed for commands", player, true, parameters);
												break;
											
											case OWNER:
												SendMessage.toPlayer("block_closed_to_owner_change", "This <%blocktype%> field has been closed for changing owner", player, true, parameters);
												break;

											case TAKE:
												SendMessage.toPlayer("block_closed_to_take", "This <%blocktype%> field has been closed for taking", player, true, parameters);
												break;
												
											default:
												break;
										}
										
										Domain.getInstance().getLiveData().openDomainBlockRemove(player.getUniqueId());
										OpenDomainBlock.closeEffects(player, domainBlock);
									}
									else
									{
										// The Resize state is stored only if the wand fits into
										// the player's inventory; if adding fails, the refusal
										// sound plays and nothing is opened.
										ItemStack wand = Resize.wand();

										if (InventoryFunctions.addItemsToPlayerInventory(player, wand, false))
										{
											SendMessage.toPlayer("block_opened_to_resize", "This <%blocktype%> field has been opened for resize", player, true, parameters);
											SendMessage.toPlayer("block_opened_to_resize1", "Use the wand to set each corner of the desired size", player, true, parameters);
											SendMessage.toPlayer("block_opened_to_resize2", "Left click corner 1 and Right click corner 2", player, true, parameters);
											SendMessage.toPlayer("block_opened_to_resize3", "When you have set both corners, right click the Domain block with the wand to set the field size", player, true, parameters);
											
											//noinspection unchecked
											Domain.getInstance().getLiveData().openBlocks.put(player.getUniqueId(), new Resize(domainBlock.placedId()));
											OpenDomainBlock.openEffects(player, domainBlock);
										}
										else
											{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
									}
									
									// The click sound and closing the menu happen on every enabled
									// path, including after a full inventory refused the wand.
									Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
									player.closeInventory();
								}
								else
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								break;
							//==========================================================================================
							// Edit Merge
							//==========================================================================================
							case 28: // Merge
								if (domainBlock.config().PreventResize && !Check.hasBypass(player))
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								else if (guiOptions.get("edit_merge").isEnabled())
								{
									// Merge requires ownership or bypass. Unlike resize, it does
									// not check for an existing open state before storing the
									// Merge state under the player's UUID.
									if (isOwner || hasBypass)
									{
										SendMessage.toPlayer("gui_block_merge_1", "You can now merge another Domain block of the same type with this Domain block", player, true, null);
										SendMessage.toPlayer("gui_block_merge_2", "Right click the Domain block while holding your unused Domain block to merge", player, true, null);
										
										//noinspection unchecked
										Domain.getInstance().getLiveData().openBlocks.put(player.getUniqueId(), new Merge(domainBlock.placedId()));
										OpenDomainBlock.openEffectsWithoutVisualization(player, domainBlock);
									}
									else
										{	SendMessage.toPlayer("gui_invalid_perm", "&4You do not have permission to access this command", player, true, null);	}

									Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
									player.closeInventory();
								}
								else
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								break;
							//==========================================================================================
							// Admin Commands
							//==========================================================================================
							case 30: // Admin Commands
								// Admin status is read from the viewer field, while ownership and
								// bypass come from the clicking player.
								if (Check.isAdmin(guiPlayer))
								{
									if (guiOptions.get("edit_commands").isEnabled())
									{
										if (isOwner || hasBypass)
										{
											// The commands menu gets its placed ID and player
											// before getInventory, the same order this class
											// needs.
											BlockCommandsGUI commandsGUI = new BlockCommandsGUI();
											commandsGUI.setPlacedID(placedID);
											commandsGUI.setPlayer(player);
											
											Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
											player.openInventory(commandsGUI.getInventory());
										}
										else
											{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
									}
									else
										{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								}
								else
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								break;
							//==========================================================================================
							// Take Domain Block
							//==========================================================================================
							case 32: // Take
								if (guiOptions.get("edit_take").isEnabled())
								{
									// Taking opens a confirmation menu for this block's placed ID
									// rather than removing the block from here.
									DomainBlockTakeConfirmGUI guiConfirmTake = new DomainBlockTakeConfirmGUI();
									guiConfirmTake.setPlacedID(domainBlock.placedId());

									Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
									player.openInventory(guiConfirmTake.getInventory());
								}
								else
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								break;
							//==========================================================================================
							// Change Status
							//==========================================================================================
							case 34: // Change Status
								if (guiOptions.get("edit_status").isEnabled())
								{
									// Only the owner can toggle status; unlike merge and admin
									// commands, bypass is not considered here.
									if (DomainBlockManager.owner(guiPlayer, domainBlock))
									{
										// Flips the current state: an active block becomes
										// inactive with the "disabled" message, and the reverse.
										if (domainBlock.active())
										{
											SendMessage.toPlayer("gui_block_disabled", "This field is now &4disabled", player, true, null);
											domainBlock.active(false);
										}
										else
										{
											SendMessage.toPlayer("gui_block_enabled", "This field is now &2enabled", player, true, null);
											domainBlock.active(true);
										}
										
										// Marking dirty and saving happen once after either
										// branch, so enabling and disabling are persisted the same
										// way.
										domainBlock.dirty(true);
										domainBlock.save();
										
										Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.UI_BUTTON_CLICK);
									}
									else
										{	SendMessage.toPlayer("gui_block_disable_no_perm", "You do not have permission to disable this field", player, true, null);	}
										
									// The menu closes whether the toggle happened or was refused
									// for lack of ownership.
									player.closeInventory();
								}
								else
									{	Sounds.playSoundWorld(player.getLocation(), 0.5f, 1.0f, Sound.ENTITY_VILLAGER_NO);	}
								break;
							//==========================================================================================
							// Unknown/Ignored button
							//==========================================================================================
							default: // Ignore, for anything else
								// Filler slots and player-inventory slots land here and do nothing
								// beyond the cancel above.
								break;
						}
					}
				}
			}
			else
				{	SendMessage.toPlayer("gui_block_fail", "Unable to process action", player, true, null);	}
		}
		else
			{	Logging.log("BlockEditGUI.onGUIClick(InventoryClickEvent)", "Inventory click event captured for non-player");	}
	}

	/**
	 * Stored only for the debug line at the start of getInventory.
	 */
	@Override public void setKey(String key) {	this.key = key;	}
	/**
	 * Must be called before getInventory; leaving the default of -1 produces the all-error menu.
	 */
	@Override public void setPlacedID(int placedID) {	this.placedID = placedID;	}
	@Override public int getPlacedID() {	return placedID;	}
}
