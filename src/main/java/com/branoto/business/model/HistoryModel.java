/*
 * A serializable data holder for one call-history record: the ids, state, duration, number and
 * registration date of the call, the business, user, department and image details tied to it, and
 * the id, date and share state of an attached memo. Each field is read and written only through
 * its own getter and setter, with no checks or conversion. toString lists every field for logging.
 */
package com.branoto.business.model;

import java.io.Serializable;

public class HistoryModel implements Serializable {
	/**
	 * This value is fixed so that instances written by Java serialization can still be read after
	 * the class changes; changing it makes such stored or passed instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1096655229821338471L;
	/**
	 * Fields start with a capital letter while setter parameters start with a lowercase one, so
	 * the setters can assign without "this."; giving a parameter the exact field name would turn
	 * the assignment into a no-op.
	 */
	private String HistoryUid;
	private String HistoryCallUsrUid;
	/**
	 * Both int fields default to 0 until set, while the String fields default to null.
	 */
	private int HistoryCallState;
	/**
	 * Duration and dates are kept as plain Strings; no format is parsed or enforced here, so
	 * callers must agree on it.
	 */
	private String HistoryCallDuration;
	private String HistoryCallNumber;
	private String HistoryCallRegDate;
	private String HistoryCallBizCode;
	private String HistoryCallBizName;
	private String HistoryCallUsrName;
	private String HistoryCallOemName;
	private String HistoryCallBizDept;
	private String HistoryCallImgPath;
	private String HistoryCallImgName;
	/**
	 * Kept as a String rather than a boolean, so any text the source supplies is stored unchanged.
	 */
	private String HistoryCallPersConYN;
	private String HistoryCallMemoId;
	private String HistoryCallMemoRegDate;
	/**
	 * Like HistoryCallState, this int has no range check, so any value can be set.
	 */
	private int HistoryCallMemoShrState;

	public String getHistoryCallUsrUid() {
		return HistoryCallUsrUid;
	}

	public void setHistoryCallUsrUid(String historyCallUsrUid) {
		HistoryCallUsrUid = historyCallUsrUid;
	}

	public String getHistoryUid() {
		return HistoryUid;
	}

	public void setHistoryUid(String historyUid) {
		// Setters accept null and empty values as they are; nothing here rejects them.
		HistoryUid = historyUid;
	}

	public int getHistoryCallState() {
		return HistoryCallState;
	}

	public void setHistoryCallState(int historyCallState) {
		HistoryCallState = historyCallState;
	}

	public String getHistoryCallDuration() {
		return HistoryCallDuration;
	}

	public void setHistoryCallDuration(String historyCallDuration) {
		HistoryCallDuration = historyCallDuration;
	}

	public String getHistoryCallNumber() {
		return HistoryCallNumber;
	}

	public void setHistoryCallNumber(String historyCallNumber) {
		HistoryCallNumber = historyCallNumber;
	}

	public String getHistoryCallRegDate() {
		return HistoryCallRegDate;
	}

	public void setHistoryCallRegDate(String historyCallRegDate) {
		HistoryCallRegDate = historyCallRegDate;
	}

	public String getHistoryCallBizCode() {
		return HistoryCallBizCode;
	}

	public void setHistoryCallBizCode(String historyCallBizCode) {
		HistoryCallBizCode = historyCallBizCode;
	}

	public String getHistoryCallUsrName() {
		return HistoryCallUsrName;
	}

	public void setHistoryCallUsrName(String historyCallUsrName) {
		HistoryCallUsrName = historyCallUsrName;
	}

	public String getHistoryCallOemName() {
		return HistoryCallOemName;
	}

	public void setHistoryCallOemName(String historyCallOemName) {
		HistoryCallOemName = historyCallOemName;
	}

	public String getHistoryCallBizDept() {
		return HistoryCallBizDept;
	}

	public void setHistoryCallBizDept(String historyCallBizDept) {
		HistoryCallBizDept = historyCallBizDept;
	}

	public String getHistoryCallImgPath() {
		return HistoryCallImgPath;
	}

	public void setHistoryCallImgPath(String historyCallImgPath) {
		HistoryCallImgPath = historyCallImgPath;
	}

	public String getHistoryCallMemoId() {
		return HistoryCallMemoId;
	}

	public void setHistoryCallMemoId(String historyCallMemoId) {
		HistoryCallMemoId = historyCallMemoId;
	}

	public String getHistoryCallMemoRegDate() {
		return HistoryCallMemoRegDate;
	}

	public void setHistoryCallMemoRegDate(String historyCallMemoRegDate) {
		HistoryCallMemoRegDate = historyCallMemoRegDate;
	}

	public String getHistoryCallBizName() {
		return HistoryCallBizName;
	}

	public void setHistoryCallBizName(String historyCallBizName) {
		HistoryCallBizName = historyCallBizName;
	}

	public String getHistoryCallImgName() {
		return HistoryCallImgName;
	}

	public void setHistoryCallImgName(String historyCallImgName) {
		HistoryCallImgName = historyCallImgName;
	}

	public int getHistoryCallMemoShrState() {
		return HistoryCallMemoShrState;
	}

	public void setHistoryCallMemoShrState(int historyCallMemoShrState) {
		HistoryCallMemoShrState = historyCallMemoShrState;
	}

	public String getHistoryCallPersConYN() {
		return HistoryCallPersConYN;
	}

	public void setHistoryCallPersConYN(String historyCallPersConYN) {
		HistoryCallPersConYN = historyCallPersConYN;
	}

	@Override
	public String toString() {
		// Null fields print as "null" through string concatenation, so this never throws on an
		// unset field.
		return "HistoryModel [HistoryUid=" + HistoryUid + ", HistoryCallUsrUid=" + HistoryCallUsrUid + ", HistoryCallState=" + HistoryCallState
				+ ", HistoryCallDuration=" + HistoryCallDuration + ", HistoryCallNumber=" + HistoryCallNumber + ", HistoryCallRegDate=" + HistoryCallRegDate
				+ ", HistoryCallBizCode=" + HistoryCallBizCode + ", HistoryCallBizName=" + HistoryCallBizName + ", HistoryCallUsrName=" + HistoryCallUsrName
				+ ", HistoryCallOemName=" + HistoryCallOemName + ", HistoryCallBizDept=" + HistoryCallBizDept + ", HistoryCallImgPath=" + HistoryCallImgPath
				+ ", HistoryCallImgName=" + HistoryCallImgName + ", HistoryCallPersConYN=" + HistoryCallPersConYN + ", HistoryCallMemoId=" + HistoryCallMemoId
				+ ", HistoryCallMemoRegDate=" + HistoryCallMemoRegDate + ", HistoryCallMemoShrState=" + HistoryCallMemoShrState + "]";
	}

}
