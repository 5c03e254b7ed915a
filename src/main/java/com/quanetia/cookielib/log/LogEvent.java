/*
 * Holds one log record: message, tag, category, timestamp, an optional throwable and three string
 * maps. It is built through LogEventBuilder, whose chained with-methods fill the builder's fields,
 * and whose build passes them through the event's public setters. Those setters keep every field
 * changeable after construction.
 */
package com.quanetia.cookielib.log;

import java.util.Map;

public class LogEvent {

	private long timestamp;
	private String message;
	private String category;
	private String tag;
	private Throwable throwable;
	private Map<String, String> headers;
	private Map<String, String> extras;
	private Map<String, String> params;

	/**
	 * Fields never set on the builder arrive as null, and timestamp as 0. The maps are assigned by
	 * reference, so later changes to a map passed in show up in the event.
	 */
	private LogEvent(LogEventBuilder builder) {
		setMessage(builder.message);
		setTag2(builder.tag);
		setHeaders(builder.headers);
		setExtras(builder.extras);
		setParams(builder.params);
		setThrowable(builder.throwable);
		setCategory(builder.category);
		setTimestamp(builder.timestamp);
	}

	public void setExtras(Map<String, String> extras) {
		this.extras = extras;
	}

	public String getMessage() {
		return message;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public String getTag() {
		return tag;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getCategory() {
		return category;
	}

	/**
	 * Writes the field that getTag reads; the constructor uses it for the tag.
	 */
	public void setTag2(String tag) {
		this.tag = tag;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	/**
	 * Each with-method returns the same builder so calls can be chained. build can be called more
	 * than once, and each call yields a separate event that shares the builder's current map and
	 * throwable references.
	 */
	public static final class LogEventBuilder {
		private long timestamp;
		private String category;
		private String tag;
		private String message;
		private Throwable throwable;
		private Map<String, String> headers;
		private Map<String, String> params;
		private Map<String, String> extras;

		public LogEventBuilder withHeaders(Map<String, String> headers) {
			this.headers = headers;
			return this;
		}

		public LogEventBuilder withParams(Map<String, String> params) {
			this.params = params;
			return this;
		}

		public LogEventBuilder withThrowable(Throwable throwable) {
			this.throwable = throwable;
			return this;
		}

		/**
		 * No default applies: an event built without this call keeps timestamp 0.
		 */
		public LogEventBuilder withTimestamp(long timestamp) {
			this.timestamp = timestamp;
			return this;
		}


		public LogEventBuilder withTag(String tag) {
			this.tag = tag;
			return this;
		}

		public LogEventBuilder withMessage(String message) {
			this.message = message;
			return this;
		}

		public LogEventBuilder withCategory(String category) {
			this.category = category;
			return this;
		}


		public LogEventBuilder withExtras(Map<String, String> extras) {
			this.extras = extras;
			return this;
		}


		public LogEvent build() {
			return new LogEvent(this);
		}
	}

}
