/*
 * Console print helpers that all stay silent when DEBUG is false.
 */
package com.mimezo.office_system.developer;

import java.lang.reflect.Array;

public class Info {
      private final static String DEBUG_Application = "DiDaiJia:";

	private static boolean DEBUG = true;
	
	/**
	 * int arrays print one line per element with its index, for example [0] :7. Arrays of any
	 * other element type print nothing. Other objects get the fixed application prefix. A null
	 * argument throws NullPointerException from getClass.
	 */
	public static void pf(Object object) {
		if (DEBUG) {

			if (object.getClass().isArray()) { // 判断对象是否为数组
				String s = object.getClass().getComponentType().toString(); // 得到数组元素类型
				if (s.equals("int")) { // 判断是否为int类型
					for (int i = 0; i < Array.getLength(object); i++) { // 遍历数组
						System.out.println("[" + i + "] :" + Array.getInt(object, i)); // 打印数组元素
					}
				}
			} else {
				System.out.println(DEBUG_Application+"  "+object);
			}

		}
	}

	public static void p(Object str) {
		if (DEBUG) {

			System.out.print(str);
		}
	}

	/**
	 * Prints the message and the value joined by a colon, with no prefix.
	 */
	public static void pf(String mesage, Object str) {
		if (DEBUG) {
			System.out.println(mesage + ":" + str);
		}
	}
	
}
