package unnamed;

/**
 * The base of the definitions decoded from config data and kept in a {@link NodeCache}.
 */
public abstract class Definition {
}
