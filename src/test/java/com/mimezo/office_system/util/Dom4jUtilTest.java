/*
 * Checks Dom4jUtil's parsing from a string and its child lookup. A child with text gives the text,
 * a child with element children gives their XML, an empty child gives an empty string, and a
 * missing child or a null node gives null. Null, empty or malformed input parses to null, and an
 * external entity that points at a local file must not bring the file's text into the document.
 */
package com.mimezo.office_system.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.dom4j.Document;
import org.dom4j.Node;
import org.junit.Test;

public class Dom4jUtilTest {

	@Test
	public void textOrChildXmlOfAChild() {
		Node root = Dom4jUtil.getDocumentFromString("<r><a>文本</a><b><i>x</i><j/></b><c/></r>").getRootElement();
		assertEquals("文本", Dom4jUtil.getChildNodeText(root, "a"));
		assertEquals("<i>x</i><j/>", Dom4jUtil.getChildNodeText(root, "b"));
		assertEquals("", Dom4jUtil.getChildNodeText(root, "c"));
		assertNull(Dom4jUtil.getChildNodeText(root, "d"));
		assertNull(Dom4jUtil.getChildNodeText(null, "a"));
	}

	@Test
	public void emptyOrMalformedInputGivesNull() {
		assertNull(Dom4jUtil.getDocumentFromString(null));
		assertNull(Dom4jUtil.getDocumentFromString(""));
		assertNull(Dom4jUtil.getDocumentFromString("<r><a></r>"));
	}

	@Test
	public void externalEntityIsNotExpanded() throws Exception {
		File secret = File.createTempFile("secret", ".txt");
		secret.deleteOnExit();
		Files.write(secret.toPath(), "top-secret".getBytes(StandardCharsets.UTF_8));
		Document doc = Dom4jUtil.getDocumentFromString("<!DOCTYPE r [<!ENTITY x SYSTEM \""
				+ secret.toURI() + "\">]><r>&x;</r>");
		// A null document passes too, since refusing the DOCTYPE also leaves the file's text out.
		if (doc != null) {
			assertFalse(doc.getRootElement().getText().contains("top-secret"));
		}
	}
}
