/*
 * Turns plist-style XML into Effect and EffectConfig objects. Each public parse call first runs
 * loadDocument, which parses the stream with a DOM parser built on first use; if that fails, it
 * parses the text NativeLibrary.loadCryptString returns for plistPath. The document, the parser
 * and the path prefix sit in static fields shared by every call, and a call depends on
 * loadDocument setting the document before the prefix is set and read. parseDict and parseNodes
 * walk the DOM into PlistNode entries, and the to* methods read those entries by key, splitting
 * text on commas through toStrings.
 */
package unnamed;

import com.renvozo.core.NativeLibrary;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PlistParser {

	public static final String TYPE_ARRAY = "array";
	public static final String TYPE_DICT = "dict";
	public static final String TYPE_STRING = "string";
	public static final String TYPE_INTEGER = "integer";
	private static final String CARRIAGE_RETURN = "\r";

	/**
	 * One key and its value. The value is a String when set by endValue, a StringBuilder of
	 * comma-terminated pieces when built by appendValue, or a List<PlistNode> when set by
	 * setArrayValue. toStrings and the casts in toNameMap, toOnlineDicts and toDarkDict rely on
	 * these three shapes.
	 */
	public final static class PlistEntry {
		public String key;
		public Object value;
	}

	/**
	 * Collects the entries of one dict. beginKey must run before any value call, because endValue,
	 * appendValue and setArrayValue do nothing while no key is pending.
	 */
	public final static class PlistNode {

		public static final String ARRAY = "array";
		public static final String KEY = "key";

		public final List<PlistEntry> entries = new ArrayList<PlistEntry>();
		public final List<PlistNode> children = new ArrayList<PlistNode>();
		/**
		 * Entry opened by beginKey; finishEntry is the only method here that sets it back to null.
		 */
		private PlistEntry currentEntry = null;

		public List<PlistEntry> getEntries() {
			return entries;
		}

		/**
		 * Replaces any pending entry, so an earlier key that never received a value is dropped.
		 */
		public void beginKey(String key) {
			currentEntry = new PlistEntry();
			currentEntry.key = key;
		}

		public void endValue(String value) {
			if (currentEntry != null) {
				currentEntry.value = value;
				entries.add(currentEntry);
			}
		}

		/**
		 * Builds one value from several array items, each followed by a comma: appending "1" then
		 * "2" leaves "1,2,". Null pieces are skipped.
		 */
		public void appendValue(String value) {
			if (currentEntry != null && value != null) {
				if (currentEntry.value == null) {
					StringBuilder builder = new StringBuilder(value + ",");
					currentEntry.value = builder;
				} else {
					((StringBuilder) currentEntry.value).append(value + ",");
				}
			}
		}

		/**
		 * Adds the entry and clears the pending key only when something was appended; otherwise
		 * the key stays pending, so parseDict's following setArrayValue can still attach a list to
		 * it.
		 */
		public void finishEntry() {
			if (currentEntry != null && currentEntry.value != null) {
				entries.add(currentEntry);
				currentEntry = null;
			}
		}

		/**
		 * When parseNodes has already stored a text array through finishEntry, the pending entry
		 * is null here, so the same entry is not added twice.
		 */
		public void setArrayValue(List<PlistNode> arrays) {
			if (currentEntry != null) {
				currentEntry.value = arrays;
				entries.add(currentEntry);
			}
		}
	}

	/**
	 * Shared parser state. document holds the last parsed tree, documentBuilder is created once in
	 * loadDocument, and pathPrefix is set by parseEffects or parseMaterials, then read by
	 * toEffect, toMaterial and toOnlineDict while that call builds its objects.
	 */
	private static Document document = null;
	private static DocumentBuilder documentBuilder = null;
	private static String pathPrefix = null;

	/**
	 * 解析xml，失败时返回true并关闭输入流
	 */
	private static boolean parseDocument(InputStream in) {
		// Starts as failed, so both an exception and a null stream report an error.
		boolean error = true;
		if (in != null) {
			try {
				document = documentBuilder.parse(in);
				error = false;
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Only a failed stream is closed here; after a successful parse the caller keeps
				// the stream and closes it later.
				if (error) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return error;
	}

	/**
	 * 直接解析失败时，解密后再解析
	 */
	private static InputStream loadDocument(InputStream in, String plistPath)
			throws ParserConfigurationException {

		// Built on the first call and reused afterwards; it drops comments and ignorable
		// whitespace and does no DTD validation.
		if (documentBuilder == null) {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setIgnoringComments(true);
			factory.setIgnoringElementContentWhitespace(true);
			factory.setValidating(false);
			documentBuilder = factory.newDocumentBuilder();
			// 不加载外部实体
			documentBuilder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Answers every external entity or DTD reference with empty text, so a DOCTYPE
					// line is parsed without reading anything outside the input.
					return new InputSource(new StringReader(""));
				}
			});
		}

		// Fallback when the stream could not be parsed: non-empty text from
		// NativeLibrary.loadCryptString is parsed as UTF-8 bytes and becomes the returned stream.
		// If that text is null or empty, the original stream, already closed by parseDocument, is
		// parsed again.
		if (parseDocument(in)) {
			try {

				String plistXML = NativeLibrary.loadCryptString(plistPath);

				if (plistXML != null && plistXML.length() > 0) {
					in = new ByteArrayInputStream(plistXML.getBytes("UTF-8"));
				}

				if (in != null) {
					try {
						// On success this document replaces the previous one. On a SAXException
						// the stream is closed and null is returned.
						document = documentBuilder.parse(in);
					} catch (SAXException e) {
						e.printStackTrace();
						in.close();
						in = null;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				in = null;
			}
		}

		// A non-null result means the document was parsed from it, and the caller must close it.
		// Null means no usable document, even though document may still hold an earlier tree.
		return in;
	}

	/**
	 * Reads effects from the array or dict elements directly under the root; each dict inside an
	 * array becomes one Effect. Returns null when nothing could be loaded, otherwise a list,
	 * possibly empty. The stream is closed in finally.
	 */
	public static ArrayList<Effect> parseEffects(InputStream in,
			String plistPath, String parentPath)
			throws ParserConfigurationException {
		ArrayList<Effect> validEffects = null;

		InputStream input = loadDocument(in, plistPath);

		if (input != null && document != null) {
			// Prefix for relative image paths: parentPath "effects/a" gives "effects/a/", while a
			// null or empty parentPath gives "".
			pathPrefix = "";
			if (!isEmpty(parentPath)) {
				pathPrefix = parentPath + "/";
			}
			validEffects = new ArrayList<Effect>();
			try {
				document.normalize();

				NodeList nodes;

				nodes = document.getDocumentElement().getChildNodes();

				if (nodes != null) {
					int nodeLen = nodes.getLength();
					String type;
					Node node;
					for (int i = 0; i < nodeLen; i++) {
						node = nodes.item(i);
						type = node.getNodeName();
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							if (type.equals(TYPE_ARRAY)) {
								List<PlistNode> parseNodes = parseNodes(node,
										null, false);
								if (parseNodes != null && parseNodes.size() > 0) {
									for (PlistNode plistNode : parseNodes) {
										if (plistNode != null) {
											validEffects.add(toEffect(plistNode));
										}
									}
								}
							} else if (type.equals(TYPE_DICT)) {
								PlistNode dict = parseDict(node);

								if (dict != null) {
									validEffects.add(toEffect(dict));
								}
							}
						}
					}
				}

			} finally {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (validEffects != null && validEffects.size() > 0) {
				AppLog.info("PlistParser", "Parse from " + plistPath
						+ " result effect length =" + validEffects.size());
			} else {
				AppLog.debug("PlistParser", "failed parse from "
						+ plistPath);
			}
		}

		return validEffects;
	}

	/**
	 * Uses the same loading and prefix steps as parseEffects, but builds EffectConfig objects with
	 * showInEffect false, so no default dark settings are added. A top-level array replaces the
	 * list with toMaterials' result, which is null when the array yields no nodes.
	 */
	public static ArrayList<EffectConfig> parseMaterials(InputStream in,
			String plistPath, String parentPath)
			throws ParserConfigurationException {
		ArrayList<EffectConfig> materials = null;
		InputStream input = loadDocument(in, plistPath);

		if (input != null && document != null) {
			pathPrefix = "";
			if (!isEmpty(parentPath)) {
				pathPrefix = parentPath + "/";
			}
			materials = new ArrayList<EffectConfig>();
			try {
				document.normalize();

				NodeList nodes = document.getDocumentElement().getChildNodes();
				if (nodes != null) {
					int nodeLen = nodes.getLength();
					String type;
					Node node;
					for (int i = 0; i < nodeLen; i++) {
						node = nodes.item(i);
						type = node.getNodeName();
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							if (type.equals(TYPE_ARRAY)) {
								List<PlistNode> parseNodes = parseNodes(node,
										null, false);
								materials = toMaterials(parseNodes, false);
							} else if (type.equals(TYPE_DICT)) {
								PlistNode dict = parseDict(node);

								if (dict != null) {
									materials.add(toMaterial(dict, false));
								}
							}
						}
					}
				}

			} finally {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return materials;
	}

	/**
	 * Returns the first material, or null when loading failed or nothing was found.
	 */
	public static EffectConfig parseMaterial(InputStream in, String plistPath,
			String parentPath) throws ParserConfigurationException {
		EffectConfig em = null;
		ArrayList<EffectConfig> materials = parseMaterials(in, plistPath, parentPath);
		if (materials != null && materials.size() > 0) {
			em = materials.get(0);
		}
		return em;
	}

	/**
	 * Flattens an array element into PlistNodes. Each dict child becomes one node, and nested
	 * arrays are walked recursively with their nodes added in order. At the first other element,
	 * if currentNode is given, the text of the array's element children is appended to
	 * currentNode's pending entry, the entry is finished and the loop stops; without currentNode,
	 * such elements are skipped.
	 */
	private static final List<PlistNode> parseNodes(Node parent,
			PlistNode currentNode, boolean onlyString) {

		List<PlistNode> nodesList = new ArrayList<PlistNode>();

		if (parent != null && parent.getNodeType() == Node.ELEMENT_NODE) {

			String type;
			Node node;

			NodeList nodes = parent.getChildNodes();
			int nodeLength = nodes.getLength();
			for (int i = 0; i < nodeLength; i++) {
				node = nodes.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					type = node.getNodeName();
					if (type.equals(TYPE_DICT)) {
						nodesList.add(parseDict(node));
						continue;
					} else if (type.equals(TYPE_ARRAY)) {
						List<PlistNode> parseNodes = parseNodes(node, null,
								true);
						for (PlistNode plistNode : parseNodes) {
							nodesList.add(plistNode);
						}
						continue;
					} else if (currentNode != null && nodeLength > 0) {
						// Restarts from the first child so the whole array becomes one
						// comma-separated value: strings "0.5" and "1" give "0.5,1,".
						for (int j = 0; j < nodeLength; j++) {
							node = nodes.item(j);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								currentNode
										.appendValue(node.getTextContent());
							}
						}

						currentNode.finishEntry();
						break;
					}
				}
			}
		}

		return nodesList;
	}

	/**
	 * Maps the known keys onto an Effect and ignores others; when a key repeats, the later entry's
	 * setter runs last. Text and number keys use only the first comma-separated piece, and
	 * thumbImage is prefixed with pathPrefix.
	 */
	private static final Effect toEffect(PlistNode node) {
		Effect effect = null;
		List<PlistEntry> entries = node.getEntries();
		if (entries != null) {
			effect = new Effect();
			effect.setPathPrefix(pathPrefix);
			for (PlistEntry entry : entries) {
				if (entry.key.equals("categoryid")) {
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						effect.setCategoryId(parseInts[0]);
					}
				} else if (entry.key.equals("thumbImage")) {
					String[] splitValues = toStrings(entry);
					if(splitValues != null && splitValues.length > 0)
					effect.setThumbImage(pathPrefix + splitValues[0]);
				}else if (entry.key.equals("color")) {
					String[] splitValues = toStrings(entry);
					if(splitValues != null && splitValues.length > 0)
					effect.setColor(splitValues[0]);
				}else if (entry.key.equals("name")) {
					HashMap<String, String> nameMap = toNameMap(entry);
					if (nameMap != null) {
						effect.setNames(nameMap);
					}
				}else if (entry.key.equals("materials")) {
					// The value must be the list stored by setArrayValue. With showInEffect true,
					// materials lacking a darkDict get the default dark settings.
					ArrayList<EffectConfig> materials = toMaterials((List<PlistNode>)entry.value, true);
					if (materials != null) {
						effect.setMaterials(materials);
					}
				}
			}
		}
		return effect;
	}

	/**
	 * Returns null rather than an empty list for a null or empty input; a null node in the list
	 * becomes a null material.
	 */
	private static ArrayList<EffectConfig> toMaterials(List<PlistNode> nodes, boolean showInEffect) {
		ArrayList<EffectConfig> materials = null;

		if (nodes != null && nodes.size() > 0) {
			materials = new ArrayList<EffectConfig>();
			if (nodes != null) {
				for (PlistNode node : nodes) {
					materials.add(toMaterial(node, showInEffect));
				}
			}
		}

		return materials;
	}

	/**
	 * Builds one EffectConfig from a dict node. Both filterid and ID set the id, so when both
	 * appear the one later in the dict wins. Only icon gets pathPrefix.
	 */
	private static EffectConfig toMaterial(PlistNode node, boolean showInEffect) {

		EffectConfig material = null;

		if (node == null) {
			return material;
		}

		material = new EffectConfig();

		String[] splitValues = null;
		for (PlistEntry entry : node.entries) {
			if (entry.key.equals("icon")) {
				splitValues = toStrings(entry);
				if (splitValues != null && splitValues.length > 0) {
					material.setIcon(pathPrefix + splitValues[0]);
				}
			} else if (entry.key.equals("clickCount")) {
				splitValues = toStrings(entry);
				if (splitValues != null && splitValues.length > 0) {
					material.setClickCount(splitValues[0]);
				}
			} else if (entry.key.equals("color")) {
				splitValues = toStrings(entry);
				if (splitValues != null && splitValues.length > 0) {
					material.setColor(splitValues[0]);
				}
			} else if (entry.key.equals("filterid")) {
				int[] parseInts = toIntArray(entry);
				if (parseInts != null && parseInts.length > 0) {
					material.setId(parseInts[0]);
				}
			} else if (entry.key.equals("ID")) {
				int[] parseInts = toIntArray(entry);
				if (parseInts != null && parseInts.length > 0) {
					material.setId(parseInts[0]);
				}

			} else if (entry.key.equals("Version")) {
				int[] parseInts = toIntArray(entry);
				if (parseInts != null && parseInts.length > 0) {
					material.setVersion(parseInts[0]);
				}
			} else if (entry.key.equals("name")) {
				HashMap<String, String> nameMap = toNameMap(entry);
				if (nameMap != null) {
					material.setNames(nameMap);
				}
			} else if (entry.key.equals("onlineDict")) {
				ArrayList<OnlineDict> onlineDicts = toOnlineDicts(entry);
				if (onlineDicts != null) {
					material.setOnlineDicts(onlineDicts);
				}
			} else if (entry.key.equals("darkDict")) {
				DarkDict darkDict = toDarkDict(entry);
				if (darkDict != null) {
					material.setDarkDict(darkDict);
				}
			}
		}
		// 特效中的素材没有暗角配置时使用默认暗角
		if (material.getDarkDict() == null && showInEffect) {
			// The default has alpha 1.0 and zero for its states, and its paths sit in the same
			// style folder that toDarkBlend writes.
			DarkDict xvDict = new DarkDict();
			xvDict.setDarkAfter(0);
			xvDict.setDarkBlendState(0);
			xvDict.setDarkAfterBlendState(0);
			xvDict.setDarkAfterBlendState(0);
			xvDict.setDarkBlendAlpha(1.0f);
			xvDict.setDarkBlendMaterials("style/A13.jpg");
			xvDict.setDarkBlendStyle("style/PSMultiple.png");
			material.setDarkDict(xvDict);
		}

		return material;
	}
	
	/**
	 * Converts each non-null node of an array value into an OnlineDict. Unlike toMaterials, it
	 * returns an empty list, not null, when the array is empty or absent, provided the entry
	 * itself is not null.
	 */
	private static ArrayList<OnlineDict> toOnlineDicts(PlistEntry entry) {
		ArrayList<OnlineDict> onlineDicts = null;
		if (entry != null) {
			List<PlistNode> parseNodes = (List<PlistNode>) entry.value;
			onlineDicts = new ArrayList<OnlineDict>();
			if (parseNodes != null && parseNodes.size() > 0) {
				for (PlistNode entryNode : parseNodes) {
					if(entryNode != null){
						onlineDicts.add(toOnlineDict(entryNode));
					}
				}
			}
		}
		return onlineDicts;
	}

	/**
	 * Reads shader paths and blend and blur settings from one dict, using the first
	 * comma-separated piece for most keys. ScaleType and MaskPath instead call their setter once
	 * per piece, in order, so "a,b" passes "a" and then "b".
	 */
	private static OnlineDict toOnlineDict(PlistNode entryNode) {
		OnlineDict onlineDict = null;
		if (entryNode != null) {
			onlineDict = new OnlineDict();
			List<PlistEntry> entries = entryNode.entries;
			onlineDict.setPathPrefix(pathPrefix);
			for (PlistEntry entry : entries) {
				if (entry.key.equals("VSPath")) {
					String[] splitValues = toStrings(entry);
					if (splitValues != null && splitValues.length > 0) {
						onlineDict.setVsPath(splitValues[0]);
					}
				} else if (entry.key.equals("FSPath")) {
					String[] splitValues = toStrings(entry);
					if (splitValues != null && splitValues.length > 0) {
						onlineDict.setFsPath(splitValues[0]);
					}
				}  else if (entry.key.equals("Blendalpha")) {
					float[] parseFloats = toFloatArray(entry);
					if (parseFloats != null && parseFloats.length > 0) {
						onlineDict.setBlendAlpha(parseFloats[0]);
					}
				} else if (entry.key.equals("BlendStyle")) {
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						onlineDict.setBlendStyle(parseInts[0]);
					}
				}else if(entry.key.equals("ScaleType")){
					String[] splitValues = toStrings(entry);
					if (splitValues != null && splitValues.length > 0) {
						
						for(int i = 0 ; i < splitValues.length; i++)
						
							onlineDict.setScaleType(splitValues[i]);
					}
				}else if(entry.key.equals("MaskPath")){
					String[] splitValues = toStrings(entry);
					if (splitValues != null && splitValues.length > 0) {
						
						for(int i = 0 ; i < splitValues.length; i++)
						
							onlineDict.setMaskPath(splitValues[i]);
					}
				}else if(entry.key.equals("DoAlongState")){
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						onlineDict.setDoAlongState(parseInts[0]);
					}
				}else if(entry.key.equals("RealTimeForceOpenBlur")){
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						onlineDict.setRealTimeForceOpenBlur(parseInts[0]);
					}
				}else if(entry.key.equals("AfterForceOpenBlur")){
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						onlineDict.setAfterForceOpenBlur(parseInts[0]);
					}
				}else if(entry.key.equals("ForceOpenBlur")){
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						onlineDict.setForceOpenBlur(parseInts[0]);
					}
				}else if(entry.key.equals("filepath")){
					String[] splitValues = toStrings(entry);
					if (splitValues != null && splitValues.length > 0) {
						onlineDict.setFilePath(splitValues[0]);
					}
				}
			}
		}
		return onlineDict;
	}
	
	/**
	 * Uses only the first non-null node of the array value. Null results when the list is empty or
	 * holds only nulls, because toDarkBlend returns null for null.
	 */
	private static DarkDict toDarkDict(PlistEntry entry) {
		DarkDict darkDict = null;
		if (entry != null) {
			List<PlistNode> parseNodes = (List<PlistNode>) entry.value;
			PlistNode node = null;
			if (parseNodes != null && parseNodes.size() > 0) {
				for (PlistNode entryNode : parseNodes) {
					if(entryNode != null){
						node = entryNode;
						break;
					}
				}
			}
			darkDict = toDarkBlend(node);
		}
		return darkDict;
	}
	
	private static DarkDict toDarkBlend(PlistNode entryNode) {
		DarkDict darkDict = null;
		if (entryNode == null) {
			return darkDict;
		}else{
			darkDict = new DarkDict();
			List<PlistEntry> entries = entryNode.entries;
			for (PlistEntry entry : entries) {
				if(entry.key.equals("DarkBlendmaterials")){
					String[] splitValues = toStrings(entry);
					if (splitValues != null && splitValues.length > 0) {
						// Moves the path under the style folder: "1001/A13.jpg" becomes
						// "style/A13.jpg". The removal applies anywhere in the string, not just at
						// its start.
						darkDict.setDarkBlendMaterials("style/" + splitValues[0].replace("1001/", "").replace("1002/", ""));
					}
				}else if(entry.key.equals("DarkBlendstyle")){
					String[] splitValues = toStrings(entry);
					if (splitValues != null && splitValues.length > 0) {
						darkDict.setDarkBlendStyle("style/" + splitValues[0].replace("1001/", "").replace("1002/", ""));
					}
				}else if (entry.key.equals("DarkBlendalpha")) {
					float[] parseFloats = toFloatArray(entry);
					if (parseFloats != null && parseFloats.length > 0) {
						darkDict.setDarkBlendAlpha(parseFloats[0]);
					}
				}else if (entry.key.equals("DarkRealTimeBlendState")) {
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						darkDict.setDarkRealTimeBlendState(parseInts[0]);
					}
				}else if (entry.key.equals("DarkAfterBlendState")) {
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						darkDict.setDarkAfterBlendState(parseInts[0]);
					}
				}else if (entry.key.equals("DarkBlendstate")) {
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						darkDict.setDarkBlendState(parseInts[0]);
					}
				}else if (entry.key.equals("DarkAfter")) {
					int[] parseInts = toIntArray(entry);
					if (parseInts != null && parseInts.length > 0) {
						darkDict.setDarkAfter(parseInts[0]);
					}
				}
			}
		}
		return darkDict;
	}

	/**
	 * Turns each node of the list into a map; each non-empty map replaces the previous one, so the
	 * last non-empty node wins. Returns null when no node gave any entry.
	 */
	private static HashMap<String, String> toNameMap(PlistEntry entry) {
		HashMap<String, String> nameMap = null;
		if (entry != null) {
			List<PlistNode> value = (List<PlistNode>) entry.value;
			if (value != null) {
				for (PlistNode plistNode : value) {
					HashMap<String, String> stringMap = toStringMap(plistNode);
					if (stringMap != null) {
						if(stringMap.size() > 0){
							nameMap = toStringMap(plistNode);
						}
					}
				}
			}
		}
		return nameMap;
	}
	
	/**
	 * Maps each entry key to the first comma-separated piece of its value, so "Black, White" is
	 * stored as "Black". Entries whose value is a list give no pieces and are left out.
	 */
	private static HashMap<String, String> toStringMap(PlistNode entryNode) {
		HashMap<String, String> srtingMap = null;
		if (entryNode == null) {
			return srtingMap;
		}
		List<PlistEntry> entries = entryNode.entries;
		srtingMap = new HashMap<String, String>();
		for (PlistEntry entry : entries) {
			String[] splitValues = toStrings(entry);
			if (splitValues != null && splitValues.length > 0) {
				String[] maps = new String[] { entry.key, splitValues[0] };
				srtingMap.put(maps[0], maps[1]);
			}
		}
		return srtingMap;
	}
	
	private static int[] toIntArray(PlistEntry entry) {
		String[] splitValues = toStrings(entry);
		return parseInts(splitValues);
	}

	/**
	 * Strips spaces, drops empty pieces, then parses each piece as a float and truncates toward
	 * zero: "3" and " 2.9" give [3, 2]. A piece that fails to parse leaves 0 in its slot instead
	 * of being removed. Returns null when no piece is left.
	 */
	private static int[] parseInts(String[] splitValues) {
		if (splitValues != null) {
			ArrayList<String> values = new ArrayList<String>();
			String string = null;
			for (int i = 0; i < splitValues.length; i++) {
				string = splitValues[i].replace(" ", "");
				if (string.length() != 0 && !string.equals("")) {
					values.add(string);
				}
			}
			if (values.size() > 0) {
				int[] parsedInts = new int[values.size()];
				String splitValue;
				for (int i = 0; i < values.size(); i++) {
					splitValue = values.get(i);
					try {
						parsedInts[i] = (int) Float.parseFloat(splitValue);
					} catch (Exception e) {
					}
				}
				return parsedInts;
			}
		}

		return null;
	}
	
	private static float[] toFloatArray(PlistEntry entry){
		String[] splitValues = toStrings(entry);
		return parseFloats(splitValues);
	}

	/**
	 * Uses the same filtering as parseInts but keeps the fraction: " 0.5" gives 0.5. An unparsable
	 * piece stays 0.0.
	 */
	private static float[] parseFloats(String[] splitValues) {
		if (splitValues != null) {
			ArrayList<String> values = new ArrayList<String>();
			String string = null;
			for (int i = 0; i < splitValues.length; i++) {
				string = splitValues[i].replace(" ", "");
				if (string.length() != 0 && !string.equals(""))
					values.add(string);
			}
			if (values.size() > 0) {
				float[] parsedFloats = new float[values.size()];
				String splitValue;
				for (int i = 0; i < values.size(); i++) {
					splitValue = values.get(i);
					try {
						parsedFloats[i] = Float.parseFloat(splitValue);
					} catch (Exception e) {
					}
				}
				return parsedFloats;
			}
		}
		return null;
	}

	/**
	 * Removes newlines and splits on semicolons. The value must be a String as set by endValue,
	 * since a StringBuilder or list fails the cast.
	 */
	private static String[] splitLines(PlistEntry entry) {
		if (entry == null) {
			return null;
		}
		return ((String) entry.value).replace("\n", "").split(";");
	}

	/**
	 * Applies the same cleanup as toStrings' String branch: "{1,2};" gives ["1","2"].
	 */
	private static String[] splitValues(String value) {
		if (value != null) {
			return value.replace(";", "").replace("{", "").replace("}", "")
					.split(",");
		}
		return null;
	}

	/**
	 * Returns the comma-separated pieces of a text value after removing semicolons and curly
	 * braces. List values and null entries give null.
	 */
	private static String[] toStrings(PlistEntry entry) {
		if (entry == null) {
			return null;
		}
		String[] splitValues = null;
		if (entry.value instanceof StringBuilder) {
			StringBuilder stringBuilder = (StringBuilder) entry.value;
			int length = stringBuilder.length();
			if (length > 0) {
				// 去掉末尾多余的逗号
				int lastIndexOf = stringBuilder.lastIndexOf(",");
				// The builder is changed in place, so later calls on the same entry see it without
				// the final comma. A value of just "," has its comma at index 0 and is left alone;
				// split then returns an empty array.
				if (lastIndexOf > 0 && lastIndexOf == --length) {
					stringBuilder.deleteCharAt(lastIndexOf);
				}
				splitValues = stringBuilder.toString().replace(";", "")
						.replace("{", "").replace("}", "").split(",");
			}
		} else if (entry.value instanceof String) {
			String strValues = (String) entry.value;
			if (strValues != null) {
				splitValues = strValues.replace(";", "").replace("{", "")
						.replace("}", "").split(",");
			}
		}

		return splitValues;
	}

	/**
	 * Reads a dict's element children as key and value pairs. A key opens an entry, and an array
	 * goes through parseNodes: text arrays finish the entry there, while dict arrays come back as
	 * a list. A nested dict is wrapped in a one-element list, and any other element stores its
	 * text through endValue. Returns null only when the element has no child nodes, as with
	 * <dict/>.
	 */
	private static final PlistNode parseDict(Node parent) {

		PlistNode node = null;

		NodeList nodes = parent.getChildNodes();
		int nodeLength = nodes.getLength();
		if (nodeLength != 0) {
			if (nodeLength > 0) {
				String type;
				String value;
				Node nodeSecondary;
				node = new PlistNode();
				for (int i = 0; i < nodeLength; i++) {
					nodeSecondary = nodes.item(i);
					if (nodeSecondary.getNodeType() == Node.ELEMENT_NODE) {
						type = nodeSecondary.getNodeName();
						value = nodeSecondary.getTextContent();
						if (type.equals(TYPE_ARRAY)) {
							node.setArrayValue(parseNodes(nodeSecondary, node,
									true));
						} else if (type.equals(PlistNode.KEY)) {
							node.beginKey(value);
						} else if (type.equals(TYPE_DICT)) {
							PlistNode dict = parseDict(nodeSecondary);
							if (dict != null) {
								List<PlistNode> dicts = new ArrayList<PlistNode>();
								dicts.add(dict);
								node.setArrayValue(dicts);
							}
						} else {
							node.endValue(value);
						}
					}
				}
			}
		}

		return node;
	}

	private static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || str.equals("");
	}

	/**
	 * Joins all lines with their line breaks removed, decoding with the platform default charset.
	 * Reads the stream to its end but does not close it.
	 */
	public static String readText(InputStream in) throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(in));
		String line;
		StringBuffer stringBuffer = new StringBuffer();
		while ((line = bufferedReader.readLine()) != null) {
			stringBuffer.append(line);
		}
		return stringBuffer.toString();
	}
}
