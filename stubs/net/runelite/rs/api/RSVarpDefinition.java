// Stand-in for the host program's API type; the host that loads this client is not part of this project.
package net.runelite.rs.api;

public interface RSVarpDefinition
{
}
