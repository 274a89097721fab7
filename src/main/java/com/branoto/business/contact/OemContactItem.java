package com.branoto.business.contact;

import java.io.Serializable;

/**
 * Plain contact record with nine String fields, each null until set. It is Serializable and
 * Cloneable, so a copy can be stored or handed to another screen without sharing the original
 * object.
 */
public class OemContactItem implements Serializable, Cloneable {

	@Override
	public OemContactItem clone() throws CloneNotSupportedException{
		// Object.clone does a field-by-field copy. The String fields are immutable, so the clone
		// shares no state the caller could change through the original.
		return (OemContactItem)super.clone();
	}
	
	/**
	 * Keep this fixed while the field layout is compatible, or serialized copies made earlier will
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String pb_iuid = null;
	private String pb_number = null;
	private String pb_name = null;
	private String pb_email = null;
	private String pb_bzName = null;
	private String pb_rank = null;
	private String pb_img_url = null;
	private String pbHtmlName = null;
	private String pbHtmlNumber = null;
	
	/**
	 * @return the pb_iuid
	 */
	public String getPb_iuid() {
		return pb_iuid;
	}
	/**
	 * @param pb_iuid the pb_iuid to set
	 */
	public void setPb_iuid(String pb_iuid) {
		this.pb_iuid = pb_iuid;
	}
	/**
	 * @return the pb_number
	 */
	public String getPb_number() {
		return pb_number;
	}
	/**
	 * @param pb_number the pb_number to set
	 */
	public void setPb_number(String pb_number) {
		this.pb_number = pb_number;
	}
	/**
	 * @return the pb_name
	 */
	public String getPb_name() {
		return pb_name;
	}
	/**
	 * @param pb_name the pb_name to set
	 */
	public void setPb_name(String pb_name) {
		this.pb_name = pb_name;
	}
	/**
	 * @return the pb_email
	 */
	public String getPb_email() {
		return pb_email;
	}
	/**
	 * @param pb_email the pb_email to set
	 */
	public void setPb_email(String pb_email) {
		this.pb_email = pb_email;
	}
	/**
	 * @return the pb_bzName
	 */
	public String getPb_bzName() {
		return pb_bzName;
	}
	/**
	 * @param pb_bzName the pb_bzName to set
	 */
	public void setPb_bzName(String pb_bzName) {
		this.pb_bzName = pb_bzName;
	}
	/**
	 * @return the pb_rank
	 */
	public String getPb_rank() {
		return pb_rank;
	}
	/**
	 * @param pb_rank the pb_rank to set
	 */
	public void setPb_rank(String pb_rank) {
		this.pb_rank = pb_rank;
	}
	/**
	 * @return the pb_img_url
	 */
	public String getPb_img_url() {
		return pb_img_url;
	}
	/**
	 * @param pb_img_url the pb_img_url to set
	 */
	public void setPb_img_url(String pb_img_url) {
		this.pb_img_url = pb_img_url;
	}
	
	/**
	 * @return the pbHtmlName
	 */
	public String getPbHtmlName() {
		return pbHtmlName;
	}
	/**
	 * @param pbHtmlName the pbHtmlName to set
	 */
	public void setPbHtmlName(String pbHtmlName) {
		this.pbHtmlName = pbHtmlName;
	}
	/**
	 * @return the pbHtmlNumber
	 */
	public String getPbHtmlNumber() {
		return pbHtmlNumber;
	}
	/**
	 * @param pbHtmlNumber the pbHtmlNumber to set
	 */
	public void setPbHtmlNumber(String pbHtmlNumber) {
		this.pbHtmlNumber = pbHtmlNumber;
	}
	

	@Override
	public String toString() {
		// Null fields print as the text "null". This output is for logging and has no parseable
		// format.
		return "OemContactItem [pb_iuid=" + pb_iuid + ", pb_number="
				+ pb_number + ", pb_name=" + pb_name + ", pb_email=" + pb_email
				+ ", pb_bzName=" + pb_bzName + ", pb_rank=" + pb_rank
				+ ", pb_img_url=" + pb_img_url + ", pbHtmlName=" + pbHtmlName
				+ ", pbHtmlNumber=" + pbHtmlNumber + "]";
	}

	
}
