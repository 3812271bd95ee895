package com.ixvimex.net.services.digg;

import com.ixvimex.net.services.digg.arguments.GalleryPhotoArgument;
import com.ixvimex.net.services.digg.exceptions.DiggRequestException;
import com.ixvimex.net.services.digg.handlers.GalleryPhotosHandler;
import com.ixvimex.net.services.digg.types.GalleryPhoto;
import com.ixvimex.net.services.digg.types.collections.GalleryPhotoList;

import java.io.IOException;

/**
 * Gallery photo endpoints; these take a GalleryPhotoArgument instead of the EventArgument used by
 * comments and diggs.
 */
public class ListGalleryPhotos extends EndPoints
{
  /**
   * @var Rooster
   */
  protected Rooster rooster;
  
  /**
   * @param rooster
   */
  public ListGalleryPhotos(Rooster rooster)
  {
    this.rooster = rooster;
  }
  
  /**
   * Returns all Digg Gallery Images. 
   * 
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public GalleryPhotoList fetchAll() throws IOException, DiggRequestException
  {
    return fetchAll(new GalleryPhotoArgument());
  }
  
  /**
   * Returns all Digg Gallery Images. 
   * 
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   */
  public GalleryPhotoList fetchAll(GalleryPhotoArgument args) throws IOException, DiggRequestException
  {
    GalleryPhotosHandler handler = new GalleryPhotosHandler();
    rooster.fetch("/galleryphotos", handler, args);
    
    return handler.getAll();
  }
  
  /**
   * Fetch an individual gallery photo by id. 
   * 
   * @param id
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public GalleryPhoto fetchById(Long id) throws IOException, DiggRequestException, Exception
  {
    return fetchById(id, new GalleryPhotoArgument());
  }
  
  /**
   * Fetch an individual gallery photo by id. 
   * 
   * @param id
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public GalleryPhoto fetchById(Long id, GalleryPhotoArgument args) throws IOException, DiggRequestException, Exception
  {
    GalleryPhotosHandler handler = new GalleryPhotosHandler();
    // A null id throws on toString before the fetch is made.
    rooster.fetch("/galleryphoto/" + id.toString(), handler, args);
    
    // Returns one photo through getSingle rather than the whole list.
    return handler.getSingle();
  }
  
  /**
   * Fetch multiple gallery photos by id. 
   * 
   * @param ids   Array of GalleryPhoto IDs as long's. Up to a maximum of 100 ids can be specified per request.
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public GalleryPhotoList fetchByIds(Long[] ids) throws DiggRequestException, IOException, Exception
  {
    return fetchByIds(ids, new GalleryPhotoArgument());
    
  }
  
  /**
   * Fetch a set of galleryphotos by ids.
   * 
   * @param ids   Array of GalleryPhoto IDs as long's. Up to a maximum of 100 ids can be specified per request.
   * @param args
   * @return
   * @throws IOException
   * @throws DiggRequestException
   * @throws Exception
   */
  public GalleryPhotoList fetchByIds(Long[] ids, GalleryPhotoArgument args) throws DiggRequestException, IOException, Exception
  {
    // At most 100 ids; the check comes first so an oversize request is never sent.
    if (ids.length > 100) {
      throw new Exception("No more than 100 gallery photo IDs can be specified");
    }
    String list = getArrayToList(ids);
    
    GalleryPhotosHandler handler = new GalleryPhotosHandler();
    // The joined ids are placed directly after "/galleryphotos/", so an empty array sends a path
    // that ends with a slash.
    rooster.fetch("/galleryphotos/" + list, handler, args);

    return handler.getAll();
  }
}
