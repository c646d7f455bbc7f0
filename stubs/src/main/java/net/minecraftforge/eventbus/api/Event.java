/* Stand-in of Forge 47 for running portalprep here: not Forge. */
package net.minecraftforge.eventbus.api;

public class Event {
}
