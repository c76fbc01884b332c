// Stand-in for the Simple Facebook library's configuration: app id, namespace and permissions.
package com.sromku.simple.fb;

public class SimpleFacebookConfiguration {

	private final String appId;
	private final String namespace;
	private final Permission[] permissions;

	private SimpleFacebookConfiguration(Builder builder) {
		appId = builder.appId;
		namespace = builder.namespace;
		permissions = builder.permissions;
	}

	public static class Builder {
		private String appId;
		private String namespace;
		private Permission[] permissions = new Permission[0];

		public Builder setAppId(String appId) {
			this.appId = appId;
			return this;
		}

		public Builder setNamespace(String namespace) {
			this.namespace = namespace;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			this.permissions = permissions;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(this);
		}
	}
}
