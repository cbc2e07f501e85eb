/*
 * Builds the PerfoLogDelagate once and connects it to the cdmw LogManager. The constructor reads
 * two environment variables. The value "json" switches on JSON mode and "YES" switches on
 * validation. On the first call, Init takes any delegate named "DefaultLogCollector", unregisters
 * it and registers it again with mask 0xFFFF7FFF, which is the bitwise complement of 0x00008000.
 * It then registers the perfo delegate with level 0x00008000.
 */
package com.sytero.tech.perfo;

import cdmw.logging.LogManager;
import cdmw.logging.LogManagerDelegate;
import cdmw.logging.Logger;

public class PerfoLoggerManager {
	
	private static PerfoLoggerManager s_instance = null;
	private static Logger s_logger = null;
	
	private PerfoLogDelagate delegate = null;
	
	private String _name = "PerfoLoggerManager";
	/**
	 * Matches the only level PerfoLogDelagate.addLog acts on.
	 */
	private int _perfo_level = 0x00008000;
	
	private String _envEnableJSON = "PERFOLOGGER_PROBE_ENCODING";
	
	private String _envEnableJSONValidation = "PERFOLOGGER_PROBE_ENFORCE_JSON_VALIDATION";
	
	/**
	 * Protected so that callers obtain the shared instance through Init.
	 */
	protected PerfoLoggerManager() {
		
		// Init delegate
		delegate = new PerfoLogDelagate();
		
		// Read environment variables
		String enableJson = System.getenv(_envEnableJSON);
		System.out.println("PerfoLoggerManager - CTOR: "+_envEnableJSON+" = " + enableJson);
		// The match is exact and case-sensitive. An unset variable or any other value, such as
		// "JSON", leaves plain mode.
		if (null != enableJson && enableJson.equals("json")) {
			delegate.enableJson();
		}
		
		String enableJsonValidation = System.getenv(_envEnableJSONValidation);
		System.out.println("PerfoLoggerManager - CTOR: "+_envEnableJSONValidation+" = " + enableJsonValidation);
		// Only the exact string "YES" enables validation.
		if (null != enableJsonValidation  && enableJsonValidation.equals("YES")) {
			System.out.println("PerfoLoggerManager - CTOR: WARNING: JSON VALIDATION is enabled. DO NOT use this configuration in Operational Enironment");
			delegate.enableJsonValidation();
		}
	}
	
	protected PerfoLogDelagate getDelegate() {
		return delegate;
	}
	
	public void enableJson() {
    	delegate.enableJson();
    }
    
	public static PerfoLoggerManager Init() {
		
		System.out.println("PerfoLoggerManager - Init - Enter");
		
		// Only the first call builds the instance and rewires the default collector. The
		// registration of the perfo delegate after this block runs on every call.
		if (null == s_instance) {
			s_instance = new PerfoLoggerManager();

			// Init logger
			s_logger = LogManager.Instance().getLogger("PerfoLoggerManager", "");

			String defaultLogCollector = "DefaultLogCollector";
			
			System.out.println("PerfoLoggerManager - getAlternateDelegate("+defaultLogCollector+")");
			LogManager logManager = LogManager.Instance();
            LogManagerDelegate defaultCollector = null;
            try {
                defaultCollector = logManager.getAlternateDelegate(defaultLogCollector);
                
                // The collector is re-registered only when unregistering reports that it was
                // found.
                if (LogManager.Instance().unregisterAlternateDelegate(defaultLogCollector)) {
                    
                    System.out.println("PerfoLoggerManager - getAlternateDelegate("+defaultLogCollector+"). Found.");
                    
                    System.out.println("PerfoLoggerManager - registerAlternateDelegate("+defaultLogCollector+"). Found.");
                    
                    if (LogManager.Instance().registerAlternateDelegate(defaultCollector, defaultLogCollector, 0xFFFF7FFF)) {
                        System.out.println("PerfoLoggerManager - registerAlternateDelegate("+defaultLogCollector+") with 0xFFFF7FFF. OK.");
                    } else {
                        System.out.println("PerfoLoggerManager - registerAlternateDelegate("+defaultLogCollector+"). NOK.");
                    }               
                } else {
                    System.out.println("PerfoLoggerManager - getAlternateDelegate. Not Found.");
                }
            } catch (Exception e) {
                // Any failure during the rewiring is printed and skipped, and Init still registers
                // the perfo delegate.
                System.out.println("PerfoLoggerManager - getAlternateDelegate. Exception. Skip.");
            }
			
		}
		
		// Register delegate
		LogManager.Instance().registerAlternateDelegate(s_instance.delegate, s_instance._name, s_instance._perfo_level);
		
		System.out.println("PerfoLoggerManager - Init - Exit");
		
		return s_instance;
	}
}
