/*
 * Holds a byte array and a text string that are set and read independently of each other.
 */
package unnamed;

/**
 * <p>
 *     二进制数据/字符数据的封装
 * </p>
 */
public class BinaryPayload {

	protected byte[] bytes;

	protected String text;

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public void setText(String text) {
		this.text = text;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String getText() {
		return text;
	}
}
