/*
 * Stand-in for the receipt printer PPU-231 (not attached here). It takes text in code page 866;
 * ESC 'i' cuts the paper, and the text printed since the last cut is one receipt, which is logged
 * and kept (getReceipts).
 */
package org.zalranix.npc.standin.serial;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ReceiptPrinter extends StandInSerialPort {

	private static final Logger logger = Logger.getLogger(ReceiptPrinter.class);

	private static final byte ESC = 0x1b;

	private static final byte CUT = 0x69;

	private final ByteArrayOutputStream paper = new ByteArrayOutputStream();

	private final List<String> receipts = new ArrayList<String>();

	private boolean escape;

	@Override
	protected synchronized void received(byte[] data) {
		for (byte b : data) {
			if (escape) {
				escape = false;
				if (b == CUT) {
					cut();
				}
			} else if (b == ESC) {
				escape = true;
			} else {
				paper.write(b);
			}
		}
	}

	private void cut() {
		try {
			String receipt = paper.toString("cp866");
			receipts.add(receipt);
			logger.info("Receipt:\n" + receipt);
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(), e);
		}
		paper.reset();
	}

	public synchronized List<String> getReceipts() {
		return new ArrayList<String>(receipts);
	}
}
