/*
 * Starts the Spring Boot application from the command line, with component scanning and
 * auto-configuration rooted at this package.
 */
package com.garvenex.textiller;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class TextillerApplication {

	public static void main(String[] args) {
		SpringApplication.run(TextillerApplication.class, args);
	}

}
