// Stand-in: lightning rod block data for the server API; not the real library.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Powerable;
import org.bukkit.block.data.Waterlogged;

public interface LightningRod extends Directional, Powerable, Waterlogged {
}
