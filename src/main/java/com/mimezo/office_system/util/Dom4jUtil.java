/*
 * Static helpers that turn an XML string into a dom4j Document and read text from its nodes. The
 * parser used for the string has external entity features switched off and an entity resolver that
 * yields empty input. Reading a node returns its text, or its element children as XML when the
 * text is empty. Null input gives null rather than an exception.
 */
package com.mimezo.office_system.util;

import java.io.StringReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressWarnings("unchecked")
public class Dom4jUtil {

	private Dom4jUtil() {

	}

	/**
	 * A node with text returns just that text. For example, a node holding only <b>x</b> has empty
	 * text, so its result is "<b>x</b>".
	 */
	public static String getNodeText(Node node) {
		if (node == null) {
			return null;
		} else {
			StringBuffer result = new StringBuffer();
			result.append(node.getText());
			if (result.length() == 0) {// 如果text内容为空，则是自定义标签
				List<Node> allChild = node.selectNodes("*");
				for (Node child : allChild) {
					result.append(child.asXML());
				}
			}
			return result.toString();
		}
	}

	public static String getChildNodeText(Node node, String path) {
		// A path that matches no node gives null, the same as a null node.
		return node == null ? null : getNodeText(node.selectSingleNode(path));
	}

	/**
	 * 获取xml根节点Document对象
	 * 
	 * @param xmlStr
	 *            xml对象字符串
	 * @return Document对象
	 */
	public static Document getDocumentFromString(String xmlStr) {
		// Stays null when the string is empty or when parsing throws, since the exception is
		// swallowed below; callers must check for null.
		Document doc = null;
		try {
			if (StringUtil.strNotEmpty(xmlStr)) {
				SAXReader reader = new SAXReader();
				disableFeature(reader, "http://xml.org/sax/features/external-general-entities");
				disableFeature(reader, "http://xml.org/sax/features/external-parameter-entities");
				// external entities resolve to nothing
				reader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				doc = reader.read(new StringReader(xmlStr));
			}
		} catch (Exception e) {
		}
		return doc;
	}

	// not every parser knows every feature, so a missing one is skipped
	private static void disableFeature(SAXReader reader, String feature) {
		try {
			reader.setFeature(feature, false);
		} catch (SAXException e) {
		}
	}

}
