package unnamed;

/**
 * Contains constants.
 *
 */
public interface Constants {

	/** bit value - there are no flags */
	public static final int NONE = 0;
}
