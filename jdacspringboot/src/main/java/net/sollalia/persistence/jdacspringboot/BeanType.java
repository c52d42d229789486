/*
 * Four string constants naming bean kinds: query, command, repository and batch.
 */
package net.sollalia.persistence.jdacspringboot;

public class BeanType {
  public final static String QUERY = "query";
  public final static String COMMAND = "command";
  public final static String REPOSITORY = "repository";
  public final static String BATCH = "batch";
}
