/*
 * Turns log records of level 0x00008000 into one JSON object per record and writes it at info
 * level to a logback logger; records of other levels are dropped. The object holds the
 * Jackson-serialized context under "logcontext", the serialized header under "logheader", and the
 * message under "logdata". In JSON mode the message is inserted as raw JSON. Otherwise it is
 * escaped and wrapped as {"msg": "..."}. The owner calls enableJson and enableJsonValidation to
 * switch these modes, and both stay on for the rest of the object's life.
 */
package com.sytero.tech.perfo;

import cdmw.logging.LocalLogContext;
import cdmw.logging.LocalLogHeader;
import cdmw.logging.LogManagerDelegate;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.util.StatusPrinter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Pattern;

import org.slf4j.LoggerFactory;

public class PerfoLogDelagate implements LogManagerDelegate {
	Logger m_logger;
	private boolean enableJson = false;
	private boolean enableJsonValidation = false;
	private String string_pattern = "\\(Message repeated (.+?) times\\)";
	Pattern pattern = null;

	public void enableJson() {
		enableJson = true;
		System.out.println("PerfoLogDelagate - enableJSON");
	}

	public void enableJsonValidation() {
		enableJsonValidation = true;
		System.out.println("PerfoLogDelagate - enableJSONValidation - USE ONLY FOR DEBUG!");
	}

	private String headerToJson(LocalLogHeader header) throws JsonProcessingException {
		// A new ObjectMapper is created on every call, so each logged record builds two mappers.
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(header);
	}

	private String contextToJson(LocalLogContext context) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		return mapper.writeValueAsString(context);
	}

	public PerfoLogDelagate() {
		// The cast needs logback to be the SLF4J binding; any other backend makes this constructor
		// throw ClassCastException.
		this.m_logger = (Logger) LoggerFactory.getLogger(PerfoLogDelagate.class.getName());

		// print logback's internal status
		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		StatusPrinter.print(lc);

		m_logger.info("PerfoLogDelegate - CTOR");
		System.out.println("PerfoLogDelagate - CTOR");

		pattern = Pattern.compile(string_pattern);
	}

	/**
	 * Test string if is JSON
	 *
	 * @param jsonInString String to test
	 * @return true if json, otherwise false
	 */
	public static boolean isJSONValid(String jsonInString) {
		// readTree throws an IOException subtype on malformed text, which is turned into false
		// instead of being propagated.
		try {
			final ObjectMapper mapper = new ObjectMapper();
			mapper.readTree(jsonInString);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean addLog(LocalLogContext context, LocalLogHeader header, String msg) {
		boolean result = true;

		int loglevel = header.getLevel();
		// Records of any other level return true without writing anything.
		if (0x00008000 == loglevel) {
			// strip the " (Message repeated N times)" suffix added by the log framework
			String new_msg = msg.replaceFirst(" \\(Message repeated (.+?) times\\)", "");

			// Each branch below builds a single-line object of the form
			// {"logcontext":...,"logheader":...,"logdata":...}.
			StringBuffer sb = new StringBuffer();

			// The message is appended verbatim, so it must already be JSON text: msg {"a":1} gives
			// "logdata":{"a":1}.
			if (true == enableJson) {
				try {
					sb.append("{");
					sb.append("\"logcontext\":").append(contextToJson(context)).append(",");
					sb.append("\"logheader\":").append(headerToJson(header)).append(",");
					sb.append("\"logdata\":").append(new_msg);
					sb.append("}");
				} catch (JsonProcessingException ex) {
					// A serialization failure makes addLog return false, but the buffer built so
					// far is still written at the end.
					result = false;
				}
			} else {
				try {
					sb.append("{");
					sb.append("\"logcontext\":").append(contextToJson(context)).append(",");
					sb.append("\"logheader\":").append(headerToJson(header)).append(",");
					// quoteAsString escapes quotes, backslashes and control characters. For
					// example, He said "hi" becomes He said \"hi\", so the value stays a valid
					// JSON string.
					sb.append("\"logdata\":{ \"msg\":\"").append(JsonStringEncoder.getInstance().quoteAsString(new_msg)).append("\"}");
					sb.append("}");
				} catch (JsonProcessingException ex) {
					result = false;
				}
			}

			String app = sb.toString();

			// Validation parses the whole assembled object. On failure it reports the message, the
			// full text and a stack trace of the current call path to both the logger and stdout,
			// and the record is still logged below.
			if (true == enableJsonValidation) {
				if (false == isJSONValid(app)) {
					m_logger.error("PerfoLogDelagate - Json Valildation error - msg=" + new_msg);
					m_logger.error("PerfoLogDelagate - Json Valildation error - wholemsh=" + app);
					System.out.println("PerfoLogDelagate - Json Valildation error - msg=" + new_msg);
					System.out.println("PerfoLogDelagate - Json Valildation error - wholemsh=" + app);

					// The Throwable is never thrown; it only captures the current call stack for
					// the report.
					Throwable t = new Throwable();
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					t.printStackTrace(pw);
					String theError = sw.toString();
					m_logger.error("PerfoLogDelagate - Json Valildation error - stacktrace: " + theError);
					System.out.println("PerfoLogDelagate - Json Valildation error - stacktrace: " + theError);
				}
			}

			m_logger.info(app);
		}

		return result;
	}
}
