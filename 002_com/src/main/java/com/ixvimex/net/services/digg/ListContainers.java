package com.ixvimex.net.services.digg;

import com.ixvimex.net.services.digg.arguments.Argument;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.handlers.ContainersHandler;
import com.ixvimex.net.services.digg.types.collections.Container;
import com.ixvimex.net.services.digg.types.collections.ContainerList;

import java.io.IOException;

/**
 * Container endpoints; neither call accepts caller arguments, so each sends a new default
 * Argument.
 */
public class ListContainers extends EndPoints
{
  /**
   * @var Rooster
   */
  protected Rooster rooster;
  
  /**
   * @param rooster
   */
  public ListContainers(Rooster rooster) 
  {
    this.rooster = rooster;
  }
  
  /**
   * This call retrieves all containers.
   * 
   * @return
   * @throws DiggRequestException
   * @throws IOException
   */
  public ContainerList fetchAll() throws DiggRequestException, IOException
  {
    ContainersHandler handler = new ContainersHandler();
    rooster.fetch("/containers", handler, new Argument());
    
    return handler.getAll();
  }
  
  /**
   * This call retrieves an individual container by short name. 
   * 
   * @param short_name
   * @return
   * @throws DiggRequestException
   * @throws IOException
   * @throws Exception
   */
  public Container fetchByShortName(String short_name) throws DiggRequestException, IOException, Exception
  {
    ContainersHandler handler = new ContainersHandler();
    // short_name is concatenated without encoding; a null value becomes the literal text "null" in
    // the path.
    rooster.fetch("/container/" + short_name, handler, new Argument());
    
    return handler.getSingle();
  }
}
