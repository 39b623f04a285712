package common.gle;

/**
 * The player as the layers see it; client.games.Player adds everything it knows.
 */
public class NithPlayer
{
}
