/*
 * Stand-in for the passport factory of an end-to-end trace library that is not in the tree and that
 * no registry serves. Its passport encodes as hex: four digits of trace flag, then the root context
 * id, then the transaction id (32 digits each, zeros when unset).
 */
package com.sap.smd.e2e.trace.passport;

public class PassportFactory {

	private static final String NO_ID = "00000000000000000000000000000000";

	public static IPassport createPassport() {
		return new IPassport() {
			private IGuid transactionId;
			private IGuid rootContextId;
			private int traceFlag;

			public void setTransactionId(IGuid transactionId) {
				this.transactionId = transactionId;
			}

			public IGuid getTransactionId() {
				return transactionId;
			}

			public void setRootContextId(IGuid rootContextId) {
				this.rootContextId = rootContextId;
			}

			public void setTraceFlag(int traceFlag) {
				this.traceFlag = traceFlag;
			}

			public String getEncoded() {
				return String.format("%04X", traceFlag & 0xFFFF) + (rootContextId != null ? rootContextId.getHex() : NO_ID)
						+ (transactionId != null ? transactionId.getHex() : NO_ID);
			}
		};
	}
}
