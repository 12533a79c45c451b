/*
 * Lets the application start when deployed as a WAR in an external servlet container, registering
 * TextillerApplication as the Spring configuration source.
 */
package com.garvenex.textiller;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(TextillerApplication.class);
	}

}
