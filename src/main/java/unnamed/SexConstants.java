package unnamed;

/**
 * 性别常量
 * 
 */
public class SexConstants {
	/** 男性 */
	public static final String SEX_MALE = "1";
	/** 女性 */
	public static final String SEX_FEMALE = "2";
}
