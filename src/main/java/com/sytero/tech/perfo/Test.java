/*
 * Runs the perfo logging path by hand. Each scenario first starts LogManager with a --CdmwLogLevel
 * argument. It then attaches the delegate in one of three ways: directly, through
 * PerfoLoggerManager.Init, or through reflection. After that it emits records at level 0x00008000.
 * main runs only testTraceBean.
 */
package com.sytero.tech.perfo;

import cdmw.logging.LevelType;
import cdmw.logging.LogManager;
import cdmw.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Test {

	public static void main(String[] args) {
		testTraceBean();
	}

	public static void test1() {
		String perfo_probe = "0x00008FFFF";
		String[] args = { "--CdmwLogLevel=" + perfo_probe };
		LogManager.Init(args);

		PerfoLogDelagate p = new PerfoLogDelagate();
		// This registers the delegate without the manager, so the environment variables are never
		// read and the delegate stays in plain mode.
		LogManager.Instance().registerAlternateDelegate(p, "PerfoLog", 0x00008000);
		Logger mylogger = LogManager.Instance().getLogger("DDSBeatComponent", "DDSBeatDomain");
		Logger.CDMW_ERROR(mylogger, "Error Log");

		LevelType ltype = new LevelType();
		ltype.setType(0x00008000);

		Logger.CDMW_LOG(mylogger, ltype, "Performance Log");
	}

	public static void test2() {
		String perfo_probe = "0x00008FFFF";
		String[] args = { "--CdmwLogLevel=" + perfo_probe };
		LogManager.Init(args);

		// Initialize PerfoLoggerManager
		PerfoLoggerManager.Init();

		Logger mylogger = LogManager.Instance().getLogger("DDSBeatComponent", "DDSBeatDomain");

		Logger.CDMW_ERROR(mylogger, "Error Log");
		Logger.CDMW_LOG(mylogger, new LevelType(0x00008000), "Performance Log");
		// In plain mode this whole text, including the "json:" prefix, is escaped into the "msg"
		// string.
		Logger.CDMW_LOG(mylogger, new LevelType(0x00008000), "json:{ \"mp\": { \"id\":\"pippo\", \"mp-timestamp\": \"0015678000874\"}  }");
	}

	/**
	 * Initialize with reflection
	 */
	public static void initPerfoLogger() {
		Object[] my_args = null;
		Class<?> clazz = null;
		try {
			clazz = Class.forName("com.sytero.tech.perfo.PerfoLoggerManager");
		} catch (ClassNotFoundException e1) {
			System.out.println("Class com.sytero.tech.perfo.PerfoLoggerManager not found.");
		}

		if (null != clazz) {
			try {
				// Null parameter types select the public no-argument Init.
				Method method = clazz.getMethod("Init", (Class[]) null); // this is accepted if there is a method without params

				// A null receiver works because Init is static, and null arguments match its empty
				// parameter list.
				method.invoke(null, my_args);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	public static void test_reflection() {
		String perfo_probe = "0x00008FFFF";
		String[] args = { "--CdmwLogLevel=" + perfo_probe };
		LogManager.Init(args);

		// Initialize PerfoLoggerManager
		initPerfoLogger();
	}

	public static void testTraceBean() {
		String perfo_probe = "0x00008FFFF";
		String[] args = { "--CdmwLogLevel=" + perfo_probe };
		LogManager.Init(args);

		PerfoLoggerManager.Init();
		Logger mylogger = LogManager.Instance().getLogger("DDSBeatComponent", "DDSBeatDomain");

		int n = 1;
		long millis = System.currentTimeMillis();

		for (int i = 0; i < n; i++) {

			// The guard avoids building the bean when level 0x00008000 is disabled for this
			// logger.
			if (true == mylogger.is_enabled_for(0x00008000)) {

				TraceBean tb = new TraceBean();

				tb.setId(String.valueOf(i));

				tb.setResourceName("flight").addResourceKey("ades", "LIRF").addResourceKey("adep", "LIML")
						.addResourceKey("eobd", "20200303").addResourceKey("eobt", "15:15")
						.addResourceKey("callsign", "AZA1234").addResourceKey("techstamp", "34");

				tb.setCategory("RMIReqSend");
				tb.addOrderData("name", "changeSFPL").addOrderData("result", "OK").addOrderData("input", "uno due tre");
				tb.addTag("uno").addTag("due");
				tb.addLabel("4F_PERF_1030").addLabel("4F_PERF_1031");

				Logger.CDMW_LOG(mylogger, new LevelType(0x00008000), new Object[] { tb, 2 });

			}

		}
		millis = System.currentTimeMillis() - millis;
		// The cast avoids integer division: 7 ms over n = 2 prints 3.5 ms; with n = 1 the average
		// equals the total.
		System.out.println("Tot = " + millis + " ms, " + (double) millis / n + " ms");

	}
}
