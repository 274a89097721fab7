package com.branoto.business.http.json;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonUtpGroup implements Serializable {
	
	protected String utopiaDeptName;
	protected String utopiaCdOrd;
	/**
	 * Declared as ArrayList rather than List so the class can implement Serializable; the list's
	 * elements are Serializable too.
	 */
	protected ArrayList<JsonUtpInfo> utopiaList;
	/**
	 * @return the utopiaDeptName
	 */
	public String getUtopiaDeptName() {
		return utopiaDeptName;
	}
	/**
	 * @param utopiaDeptName the utopiaDeptName to set
	 */
	public void setUtopiaDeptName(String utopiaDeptName) {
		this.utopiaDeptName = utopiaDeptName;
	}
	/**
	 * @return the utopiaList
	 */
	public ArrayList<JsonUtpInfo> getUtopiaList() {
		return utopiaList;
	}
	/**
	 * @param utopiaList the utopiaList to set
	 */
	public void setUtopiaList(ArrayList<JsonUtpInfo> utopiaList) {
		this.utopiaList = utopiaList;
	}
	/**
	 * @return the utopiaCdOrd
	 */
	public String getUtopiaCdOrd() {
		return utopiaCdOrd;
	}
	/**
	 * @param cd_ord the utopiaCdOrd to set
	 */
	public void setUtopiaCdOrd(String cd_ord) {
		this.utopiaCdOrd = cd_ord;
	}
}
