/*
 * Tests the order and record parsers. XML is read by short tag names; tags that are absent leave
 * null fields, and a null node gives a null result. JSON is read by long keys from an order in the
 * seed file; there a key that is absent makes the parser throw NullPointerException instead of
 * leaving null.
 */
package com.mimezo.office_system.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mimezo.office_system.util.Dom4jUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.dom4j.Node;
import org.junit.Test;

public class OrderRecordParsingTest {

	/**
	 * Parses the string and returns its root element, which is the node the parsers read.
	 */
	private static Node xml(String s) {
		return Dom4jUtil.getDocumentFromString(s).getRootElement();
	}

	@Test
	public void orderFromXmlReadsTagsAndLeavesMissingNull() {
		GetOrderListResult o = GetOrderListResult.parseFromXML(xml(
				"<o><ON>100001</ON><CName>陈先生</CName><OCC>13600000001</OCC><ShopType>1</ShopType><WT>-1</WT></o>"));
		assertEquals("100001", o.getOn());
		assertEquals("陈先生", o.getCname());
		assertEquals("13600000001", o.getOcc());
		// The ShopType tag is read into getShowtype.
		assertEquals("1", o.getShowtype());
		assertEquals("-1", o.getWt());
		assertNull(o.getCn());
		assertNull(GetOrderListResult.parseFromXML(null));
	}

	@Test
	public void recordFromXmlReadsEachTag() {
		Record r = Record.parseFromXML(xml("<r><Dname>赵磊</Dname><FT>08:00</FT><TT>18:00</TT><FS>1</FS><RM>晚</RM></r>"));
		assertEquals("赵磊", r.getDname());
		assertEquals("08:00", r.getFt());
		assertEquals("18:00", r.getTt());
		assertEquals("1", r.getFs());
		assertEquals("晚", r.getRm());
		assertNull(r.getUt());
		assertNull(Record.parseFromXML(null));
	}

	@Test
	public void orderFromJsonMapsLongKeys() throws Exception {
		// seed.json is read from a path relative to the working directory. The test uses its sixth
		// order.
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
				StandardCharsets.UTF_8)).getAsJsonObject();
		JsonObject json = seed.getAsJsonArray("orders").get(5).getAsJsonObject();
		// ShopType is set on the JSON so that the showtype mapping is checked too.
		json.addProperty("ShopType", "1");
		GetOrderListResult o = GetOrderListResult.parseFromJSON(json);
		assertEquals("100006", o.getOn());
		assertEquals("钱先生", o.getCname());
		assertEquals("2", o.getWt());
		assertEquals("0.5", o.getWh());
		assertEquals("30", o.getCwt());
		assertEquals("47.40", o.getCcf());
		assertEquals("京A12345", o.getNc());
		assertEquals("100073", o.getRpc());
		// A JSON value can map to an empty string, where XML parsing would leave null.
		assertEquals("", o.getOcc());
		assertEquals("1", o.getShowtype());
		assertNull(GetOrderListResult.parseFromJSON(null));
		// With CellPhone removed, parseFromJSON must throw NullPointerException.
		json.remove("CellPhone");
		try {
			GetOrderListResult.parseFromJSON(json);
			fail("a missing key must throw");
		} catch (NullPointerException expected) {
		}
	}
}
