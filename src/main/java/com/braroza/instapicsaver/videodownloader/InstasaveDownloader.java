/*
 * Scrapes a post page into an InstaPhoto and saves videos to storage. getInstaPhoto parses the
 * page with Jsoup and fills the object in stages: Open Graph meta tags give the media URL and
 * type, the description tag gives author and caption, embedded script text gives profile picture,
 * caption and album items, and the request URL gives the photo id. It returns null only when
 * parsing fails or the og:image step throws; the later stages fail silently and keep earlier
 * values. getInstaVideo writes a download into the document tree whose URI MediaUtils has saved,
 * and downloadVideoFromUrl writes into a fixed folder on external storage. Both copy the stream in
 * 5120-byte chunks, ask the media scanner to index the result and report success as a boolean.
 */
package com.braroza.instapicsaver.videodownloader;

import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class InstasaveDownloader {
	public static InstaPhoto getInstaPhoto(String url) {
		Document doc = null;
		try {
			// Fetch and parse with a 10-second timeout; any URL or network error yields null.
			doc = Jsoup.parse(new URL(url), 10000);
		} catch (Exception e) {
			return null;
		}

		InstaPhoto instaPhoto = new InstaPhoto();
		try {
			// A missing og:image tag makes first() return null, so this call throws and the method
			// returns null; a page is accepted only if it has this tag.
			instaPhoto.setUrl(doc.select("meta[property=og:image]").first().attr("content"));
			if(doc.select("meta[property=og:image]") != null) {
				// The og:video tag marks the post as a video and supplies its URL; without it the
				// type is not set here.
				Element ele = doc.select("meta[property=og:video]").first();
				if(ele != null) {
					String source = ele.attr("content");
					instaPhoto.setType(Constants.VIDEO_TYPE_VALUE);
					instaPhoto.setVideoUrl(source);
				}
			}

			// Placeholder author; a later step compares against this exact string to tell whether
			// a real name was found.
			String authorName = "Instagram User";
			instaPhoto.setAuthorName(authorName);
		} catch (Exception e) {
			return null;
		}

		// crawl author's name & caption
		try {
			String source = doc.select("meta[property=og:description]").first().attr("content");
			// The author is the word after the first '@', up to the next space, with a trailing
			// ')' dropped: for '... (@alice) on ...' the slice is 'alice)', which becomes 'alice'.
			// If no space follows, the placeholder stays.
			int index = source.indexOf("@");
			if(index != -1) {
				int endIndex = source.indexOf(" ", index + 1);
				if(endIndex != -1) {
					String authorName = source.substring(index + 1, endIndex);
					if(authorName.endsWith(")")) {
						authorName = authorName.substring(0, authorName.lastIndexOf(")"));
					}
					instaPhoto.setAuthorName(authorName);
				}

				// Curly quotes become straight ones so one search finds both ends of the caption,
				// which is the text between the first quote after the '@' and the last quote in
				// the description, then unescaped.
				source = source.replace("“","\"").replace("”","\"");
				int startIndex = source.indexOf("\"", index);
				if(startIndex != -1) {
					int lastIndex = source.lastIndexOf("\"");
					if(lastIndex > startIndex ) {
						instaPhoto.setCaption(JavaStringUnescaper.unescape(source.substring(startIndex + 1, lastIndex)));
					}
				}
			}
		} catch (Exception e) {
		}

		// crawl author's profile picture url & caption
		try {
			Elements js = doc.select("script");
			Iterator<Element> it = js.iterator();
			while(it.hasNext()) {
				Element scriptElement = it.next();
				String script = scriptElement.html();

				// Every script holding both markers is examined, so a later matching script
				// overwrites the profile picture and caption taken from an earlier one.
				if(script.contains("profile_pic_url") && script.contains("owner")) {
					int ownerIndex = script.indexOf("owner");
					if(ownerIndex != -1) {
						// The picture URL runs from the first 'http' after the first
						// 'profile_pic_url' that follows 'owner', up to the next double quote.
						int profilePicUrlIndex = script.indexOf("profile_pic_url", ownerIndex);
						int httpIndex = -1;
						if(profilePicUrlIndex != -1) {
							httpIndex = script.indexOf("http", profilePicUrlIndex);
							if(httpIndex != -1) {
								int httpEndIndex = script.indexOf("\"", httpIndex);
								if(httpEndIndex != -1) {
									String profilePic = script.substring(httpIndex, httpEndIndex);
									instaPhoto.setProfilePhoto(profilePic);
								}
							}
						}

						// if the owner block doesn't hold the author's name, take the last profile picture url instead
						if((MainActivity.instaVersion == null || !MainActivity.instaVersion.isDefaultProfilePicCrawler()) && !("Instagram User".equals(instaPhoto.getAuthorName()))) {
							// When the quoted author name is not found between the '{' and '}'
							// that follow the picture URL, that URL is taken to belong to someone
							// else, and the last 'profile_pic_url' in the script is used instead.
							// This step is skipped when the version setting asks for the default
							// crawler or no author was found.
							int lastProfilePhotoIndex = script.indexOf("{", httpIndex);
							ownerIndex = script.indexOf("}", httpIndex);
							lastProfilePhotoIndex = script.indexOf("\"" + instaPhoto.getAuthorName(), lastProfilePhotoIndex);
							if(lastProfilePhotoIndex == -1 || lastProfilePhotoIndex > ownerIndex) {
								profilePicUrlIndex = script.lastIndexOf("profile_pic_url");
								if(profilePicUrlIndex != -1) {
									httpIndex = script.indexOf("http", profilePicUrlIndex);
									if(httpIndex != -1) {
										int httpEndIndex = script.indexOf("\"", httpIndex);
										if(httpEndIndex != -1) {
											String profilePic = script.substring(httpIndex, httpEndIndex);
											instaPhoto.setProfilePhoto(profilePic);
										}
									}
								}
							}
						}
					}

					// crawl caption
					if(script.contains("\"caption\"")) {
						int index = script.indexOf("\"caption\"");
						if(index > -1) {
							// The offset 9 is the length of "caption" with its quotes, so the
							// search starts right after the key; the value runs to the next quote
							// and replaces any caption from the description.
							int startIndex = script.indexOf("\"", index + 9);
							if(startIndex > -1) {
								int lastIndex = script.indexOf("\"", startIndex + 1);
								if(lastIndex > -1) {
									instaPhoto.setCaption(JavaStringUnescaper.unescape(script.substring(startIndex + 1, lastIndex)));
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
		}

		// crawl album's content, each picture with type, id, display url, video url
		try {
			Elements js = doc.select("script");
			Iterator<Element> it = js.iterator();
			while(it.hasNext()) {
				Element scriptElement = it.next();
				String script = scriptElement.html();

				// Only scripts that also mention 'edge_sidecar_to_children' hold an album; items
				// are parsed from that key onward, and the list from the last such script is kept.
				if(script.contains("profile_pic_url") && script.contains("owner") && script.contains("edge_sidecar_to_children")) {
					int position = script.indexOf("edge_sidecar_to_children");
					ArrayList<InstaPhoto> list = new ArrayList<>();
					while (true) {// move level 1
						InstaPhoto instaPhotoSidecar = new InstaPhoto();

						// No further '__typename' after the current position ends the album loop.
						int level1Position = script.indexOf("__typename", position);
						String typeValue = "";
						if(level1Position >= 0) {
							// type
							int type = script.indexOf("ideo", level1Position);
							// The item is typed as video when a next "ideo" lies at most 40
							// characters past "__typename"; otherwise it is a photo.
							if(type >= 0 && type - level1Position <= 40) {
								typeValue = Constants.VIDEO_TYPE_VALUE;
							} else {
								typeValue = Constants.PHOTO_TYPE_VALUE;
							}
							instaPhotoSidecar.setType(typeValue);
						} else {
							break;
						}

						// each field is searched from the item's start; the next item starts after the furthest field
						int nextPosition = position;

						// level 1 photo id
						int L1shortcode = script.indexOf("shortcode", position);
						if(L1shortcode < 0) break;
						// Each field is read the same way: find the key, then the ':' after it,
						// then the opening quote, then the closing quote. The value is the text
						// between the quotes, taken without unescaping.
						L1shortcode = script.indexOf(":", L1shortcode);
						if(L1shortcode <0) break;
						L1shortcode = script.indexOf("\"", L1shortcode);
						if(L1shortcode < 0) break;
						int L1shortcodeEndIndex = script.indexOf("\"", L1shortcode + 1);
						if(L1shortcodeEndIndex < 0) break;
						instaPhotoSidecar.setPhotoId(script.substring(L1shortcode + 1, L1shortcodeEndIndex));
						if(nextPosition < L1shortcodeEndIndex + 1) {
							nextPosition = L1shortcodeEndIndex + 1;
						}

						// level 1 url
						int L1index = script.indexOf("display_url", position);
						if(L1index < 0) break;
						L1index = script.indexOf(":", L1index);
						if(L1index < 0) break;
						L1index = script.indexOf("\"", L1index);
						if(L1index < 0) break;
						int L1endIndex = script.indexOf("\"", L1index + 1);
						if(L1endIndex < 0) break;
						instaPhotoSidecar.setUrl(script.substring(L1index + 1, L1endIndex));
						// Example: a shortcode closing at 500 and a display_url closing at 620
						// move the next item's start to 621, past both values.
						if(nextPosition < L1endIndex + 1) {
							nextPosition = L1endIndex + 1;
						}
						// end crawl level 1 photo url

						if(typeValue.equals(Constants.VIDEO_TYPE_VALUE)) {
							// level 5 video_url
							int L5index = script.indexOf("video_url", position);
							if(L5index < 0) break;
							L5index = script.indexOf(":", L5index);
							if(L5index < 0) break;
							L5index = script.indexOf("\"", L5index);
							if(L5index < 0) break;
							int L5endIndex = script.indexOf("\"", L5index + 1);
							if(L5endIndex < 0) break;
							instaPhotoSidecar.setVideoUrl(script.substring(L5index + 1, L5endIndex));
							if(nextPosition < L5endIndex + 1) {
								nextPosition = L5endIndex + 1;
							}
							// end crawl level 5 video url
						}
						// end crawl video url and photo id

						list.add(instaPhotoSidecar);
						// The loop ends only through a break: no further "__typename", or a field
						// missing after the item's start or with no closing quote.
						position = nextPosition;
					}
					// Items added before a break are kept even when parsing stopped early.
					instaPhoto.setPosts(list);
				}
			}
		} catch (Exception e) {
		}


		try {
			// The id comes from the request URL, not the page; if that fails, the id stays unset
			// but the object is still returned.
			instaPhoto.setPhotoId(MediaUtils.getPhotoId(url));
		} catch (Exception e) {
		}

		return instaPhoto;
	}

	public static boolean getInstaVideo(String url, String fileName, Context context) {
		boolean downloaded = false;

		try {
			DocumentFile dirSDCardDocumentFile = DocumentFile.fromTreeUri(context, Uri.parse(MediaUtils.getSavedTreeUri(context)));
			DocumentFile existFile = dirSDCardDocumentFile.findFile(fileName);
			// The download goes ahead only when no file of that name exists or the existing one is
			// writable; otherwise false is returned without connecting.
			if(existFile == null || existFile.canWrite()) {
				DocumentFile file = dirSDCardDocumentFile.createFile("video/mp4", fileName);

				OutputStream out = context.getContentResolver().openOutputStream(file.getUri());

				URL Url = new URL(url);
				URLConnection conexion = Url.openConnection();

				// Reads time out after 10 seconds without data, and connecting times out after 30
				// seconds.
				conexion.setReadTimeout(10000);
				conexion.setConnectTimeout(30000);

				BufferedInputStream in = new BufferedInputStream(conexion.getInputStream(),
						5120);

				byte data[] = new byte[5120];

				int count = 0;
				// Copies until read returns -1, writing only the bytes read on each pass.
				while ((count = in.read(data)) != -1) {
					out.write(data, 0, count);
				}

				out.flush();
				out.close();
				in.close();

				// The scan broadcast carries the document URI, while the thumbnail call uses that
				// URI's path string.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(file.getUri());
				ThumbnailUtils.createVideoThumbnail(file.getUri().getPath(),MediaStore.Images.Thumbnails.MINI_KIND);
				context.sendBroadcast(intent);
				downloaded = true;
			}

		}catch (Exception e) {
			// Any exception, including a null tree from fromTreeUri, is printed and leads to
			// false.
			e.printStackTrace();
		}

		return downloaded;
	}

	public static boolean downloadVideoFromUrl(String url, String fileName, Context context) {
		boolean downloaded = false;
		try {

			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			// The folder is created with its parents if absent; the mkdirs result is not checked,
			// so a failure surfaces when the file is opened.
			File myNewFolder = new File(extStorageDirectory + Constants.VIDEO_DIR_PATH);
			if(!myNewFolder.isDirectory()) {
				myNewFolder.mkdirs();
			}
			File file = (new File(extStorageDirectory + Constants.VIDEO_DIR_PATH, fileName));

			URL Url = new URL(url);
			URLConnection conexion = Url.openConnection();

			// The read timeout here is 5 seconds, shorter than in getInstaVideo; the connect
			// timeout is the same 30 seconds.
			conexion.setReadTimeout(5000);
			conexion.setConnectTimeout(30000);

			BufferedInputStream in = new BufferedInputStream(conexion.getInputStream(),
					5120);

			FileOutputStream out = new FileOutputStream(file);
			byte data[] = new byte[5120];

			int count = 0;
			while ((count = in.read(data)) != -1) {
				out.write(data, 0, count);
			}

			out.flush();
			out.close();
			in.close();

			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		    Uri contentUri = Uri.fromFile(new File(file.getPath()));
		    mediaScanIntent.setData(contentUri);
		    ThumbnailUtils.createVideoThumbnail(file.getPath(),MediaStore.Images.Thumbnails.MINI_KIND);
			context.sendBroadcast(mediaScanIntent);

			downloaded = true;
			
		}catch (IOException e) {
		}

		// Only IOExceptions are turned into false; other runtime exceptions reach the caller.
		return downloaded;
	}
}
